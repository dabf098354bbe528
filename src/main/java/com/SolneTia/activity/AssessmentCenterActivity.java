/*
 * Presents the assessment hub with two entries, the data centre and the review flow, plus a back
 * button in the shared top bar that closes the screen. The review entry routes by the stored test
 * month, sending users without saved baby details to the info form and everyone else straight to
 * the questions.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;

/**
 * 评测中心的界面
 */
public class AssessmentCenterActivity extends BaseActivity {
	private Button btn_ac_data;
	private Button btn_ac_review;
	private Button btn_acquit;
	private View assessment_top;
	private ImageView top_title;
	private RelativeLayout top_title_relativelayout;
	private ImageView pink_sawtooth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_center_activity);
		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ac_data:
			Intent intent = new Intent(AssessmentCenterActivity.this, DataCentreActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ac_review:
			//获取用户的测试月份测试月份为0代表未填写基本信息，跳到填写基本信息界面
			if(UserDatas.getTestMonth(AssessmentCenterActivity.this) == 0){
				Intent intentbi = new Intent(AssessmentCenterActivity.this,BabyInfoActivity.class);
				startActivity(intentbi);
			}else{
				Intent intentbq = new Intent(AssessmentCenterActivity.this,BabyQuestionActivity.class);
				// Index 1 is sent here while BabyInfoActivity sends 0 for a first assessment, so
				// the two entry paths into BabyQuestionActivity carry different values.
				intentbq.putExtra("index", 1);
				startActivity(intentbq);	
			}
			break;
		case R.id.top_break:
			finish();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setTop() {
		assessment_top = findViewById(R.id.assessment_top);
		// top_break is the shared back button id; onClick matches that id to finish the activity.
		btn_acquit = (Button) assessment_top.findViewById(R.id.top_break);
		btn_acquit.setBackground(newSelector(btn_acquit, R.drawable.quit, R.drawable.quit_p));
		btn_acquit.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) assessment_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ffd76e"));
		top_title = (ImageView) assessment_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.data_centre_title);
		pink_sawtooth = (ImageView) assessment_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}

	private void initView() {
		setTop();
		btn_ac_data = (Button) findViewById(R.id.btn_ac_data);
		btn_ac_data.setOnClickListener(this);
		// Both button images are loaded through Utils.getImg in code rather than set in the
		// layout; setBackgroundDrawable is the older form of the setBackground call used in
		// setTop.
		btn_ac_data.setBackgroundDrawable(Utils.getImg(getApplicationContext(), R.drawable.btn_ac_data));

		btn_ac_review = (Button) findViewById(R.id.btn_ac_review);
		btn_ac_review.setOnClickListener(this);
		btn_ac_review.setBackgroundDrawable(Utils.getImg(getApplicationContext(), R.drawable.btn_ac_review));
	}
}
