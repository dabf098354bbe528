/*
 * Lets a logged-in user submit an activation code typed into a text field. Tapping OK checks
 * login, rejects an empty code, then starts a GetShareDownLoadKey thread with the code, user id
 * and "android". The Handler maps the result code that comes back in the message to a toast. A
 * guest is sent to LoginActivity, and the go button closes the screen.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.thread.GetShareDownLoadKey;

public class CompanyCodeActivity extends BaseActivity {
	public static final int myerror = 1002;
	/**
	 * msg.what value whose msg.obj holds the server's result code as a string.
	 */
	public static final int countsuccess = 10011;
	private TextView mygobtn;
	private ImageView myokbtn;
	private EditText textmy;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//网路连接异常
			case myerror:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
				case countsuccess:
					// Each known code gets its own toast, while a null or unknown code shows
					// nothing.
					String code=(String) msg.obj;
					//用户已经参与过
					if("250".equals(code)){
						Toast.makeText(getApplicationContext(), "用户已经参与过", Toast.LENGTH_LONG).show();
						//没有下载过
					}else if("251".equals(code)){
						Toast.makeText(getApplicationContext(), "您没有下载过", Toast.LENGTH_LONG).show();
					}else if ("200".equals(code)) {
						Toast.makeText(getApplicationContext(), "激活成功", Toast.LENGTH_LONG).show();
					}else if("005".equals(code)){
						Toast.makeText(getApplicationContext(), "激活码不存在", Toast.LENGTH_LONG).show();
					}else if("002".equals(code)){
						Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
					}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.company_code_activity);
		initView();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// textmy only provides text and is not clickable; only the two buttons reach onClick.
		mygobtn=(TextView) findViewById(R.id.mygobtn);
		mygobtn.setOnClickListener(this);
		myokbtn=(ImageView) findViewById(R.id.myokbtn);
		myokbtn.setOnClickListener(this);
		textmy=(EditText) findViewById(R.id.textmy);
	}
	/***
	 * 判断是否登录
	 * @return
	 */
	private boolean isLogin() {
		return UserDatas.isLogin(getApplicationContext());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myokbtn:
			if (this.isLogin()) {
				String mcode=textmy.getText().toString();
				// An empty field stops here before any request is made, e.g. a blank entry shows
				// "激活码不能为空".
				if(mcode==null||mcode.length()==0){
					Toast.makeText(getApplicationContext(), "激活码不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				String uid = UserDatas.getUserId(getApplicationContext());
				// 发送请求
				GetShareDownLoadKey getShareDownLoadKey = new GetShareDownLoadKey(
						handler, mcode,uid,"android");
				getShareDownLoadKey.start();
			} else {
				// 去登录
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.mygobtn:
			// Leaving does not cancel a request already started; its reply still goes to the
			// handler.
			finish();
			break;
		default:
			break;
		}
	}
}
