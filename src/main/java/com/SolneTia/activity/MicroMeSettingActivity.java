/*
 * Shows a settings screen whose only wired action is the title bar back button, which closes the
 * activity. onCreate inflates the layout, and initView hands off to setTop, which styles the title
 * bar views found inside micromesetting_top.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MicroMeSettingActivity extends BaseActivity{
	private View top;
	private Button btn_au_quit;
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title,pink_sawtooth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micromesetting_activity);
		initView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break2:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		setTop();
	}
	
	/**
	 * 设置Top
	 */
	@SuppressLint("NewApi")
	private void setTop(){
		top=findViewById(R.id.micromesetting_top);
		btn_au_quit=(Button)top.findViewById(R.id.top_break2);
		// newSelector from BaseActivity builds the background from quit and quit_p; setBackground
		// needs API 16, hence the NewApi suppression on this method.
		btn_au_quit.setBackground(newSelector(btn_au_quit, R.drawable.quit, R.drawable.quit_p));
		btn_au_quit.setOnClickListener(this);
		top_title_relativelayout=(RelativeLayout)top.findViewById(R.id.top_title_relativelayout2);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
		top_title=(ImageView)top.findViewById(R.id.top_title2);
		top_title.setImageResource(R.drawable.setme_title);
		pink_sawtooth=(ImageView)top.findViewById(R.id.pink_sawtooth2);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
		
	}
}
