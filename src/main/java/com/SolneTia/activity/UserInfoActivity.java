/*
 * Shows one user's real name, login name and id, taken from a UserInfoModel passed as the "umodel"
 * serializable extra, under a header whose back button closes the screen. onCreate calls initView
 * before setViewData, because setViewData writes into the text views that initView looks up.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolneTia.model.UserInfoModel;

public class UserInfoActivity extends BaseActivity {
	
	private View top;
	private Button btn_au_quit;
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title;
	private ImageView pink_sawtooth;
	private TextView userifo_nc;
	private TextView userifo_uname;
	private TextView userifo_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		// The launching intent must carry this extra, because setViewData uses the model without a
		// null check.
		UserInfoModel um = (UserInfoModel)this.getIntent().getSerializableExtra("umodel");
		initView();
		setViewData(um);
	}

	private void setViewData(UserInfoModel um) {
		userifo_nc.setText(um.getRealName());
		userifo_uname.setText(um.getLoginName());
		userifo_id.setText(um.getUserId());
	}

	private void initView() {
		setTop();
		userifo_nc = (TextView)findViewById(R.id.id_userifo_nc);
		userifo_uname = (TextView)findViewById(R.id.id_userifo_uname);
		userifo_id = (TextView)findViewById(R.id.id_userifo_id);
	}
	
	/*
	 * 设置头部
	 */
	@SuppressLint("NewApi")
	private void setTop(){
		// Header children are looked up inside the user_info_top view, using its ids that end in
		// 2.
		top = findViewById(R.id.user_info_top);
		btn_au_quit = (Button) top.findViewById(R.id.top_break2);
		btn_au_quit.setBackground(newSelector(btn_au_quit, R.drawable.quit, R.drawable.quit_p));
		btn_au_quit.setOnClickListener(this);
		
		top_title_relativelayout = (RelativeLayout) top.findViewById(R.id.top_title_relativelayout2);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
		top_title = (ImageView) top.findViewById(R.id.top_title2);
		top_title.setImageResource(R.drawable.user_info_title);
		pink_sawtooth = (ImageView) top.findViewById(R.id.pink_sawtooth2);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
	}

	@Override
	public void onClick(View v) {
		// Only the header back button is registered with this listener, so it is the only case
		// handled.
		switch(v.getId()){
			case R.id.top_break2://返回
				finish();
				break;
		}
	}
	
	
}
