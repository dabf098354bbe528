/*
 * Lets a user write a post with a title and a body and send it in the background. onCreate reads
 * the "type" extra and then initView sets up the header and the two text fields. Tapping the
 * publish button checks both fields and starts a SendTieZiThread that is given this activity's
 * handler. The thread's result comes back to that handler as a message; on success it opens
 * TieZiListActivity for the same type and closes this screen.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.thread.SendTieZiThread;

public class TieZiPublicActivity extends BaseActivity {
	
	private View top;
	private Button btn_au_quit;
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title;
	private ImageView pink_sawtooth;
	private Button public_tiezi;
	private EditText title;
	private EditText context;
	/**
	 * Category read from the launching intent's "type" extra. It is sent with the post and also
	 * passed on to the list screen. getStringExtra gives null when the extra is absent.
	 */
	private String type;
	
	public static final int get_success = 1001;	//请求成功
	public static final int get_error = 1002;	//请求失败
	
	/**
	 * Built on the main thread, so handleMessage runs there and may show toasts and finish the
	 * activity. A success message counts only when its String obj equals "200". Any other code
	 * just shows a toast and keeps the form filled in for another try.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch(msg.what){
				case get_success://请求成功
					String Code = (String)msg.obj;
					if("200".equals(Code)){
						Toast.makeText(getApplicationContext(), "发布成功..", 1).show();
						toActivity(type);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "错误：请重新发布", 0).show();
					}
					break;
				case get_error://请求失败
					Toast.makeText(getApplicationContext(), "网络连接异常..", 0).show();
					break;
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_public_activity);
		type = getIntent().getStringExtra("type");
		initView();
	}
	
	/*
	 * 初始化View
	 */
	private void initView() {
		setTop();
		title = (EditText)findViewById(R.id.id_tiezi_public_title_ext);
		context = (EditText)findViewById(R.id.id_tiezi_public_context_ext);
	}
	
	/*
	 * 设置头部
	 */
	@SuppressLint("NewApi")
	private void setTop(){
		top = findViewById(R.id.tiezi_top);
		btn_au_quit = (Button) top.findViewById(R.id.top_break3);
		btn_au_quit.setBackgroundResource(R.drawable.quit);
		btn_au_quit.setOnClickListener(this);
		
		top_title_relativelayout = (RelativeLayout) top.findViewById(R.id.top_title_relativelayout3);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
		top_title = (ImageView) top.findViewById(R.id.top_title3);
		top_title.setImageResource(R.drawable.weiqs_tittle);
		pink_sawtooth = (ImageView) top.findViewById(R.id.pink_sawtooth3);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
		public_tiezi = (Button) findViewById(R.id.id_public_tiezi);
		public_tiezi.setBackground(newSelector(public_tiezi, R.drawable.tiezi_public_btn, R.drawable.tiezi_public_btn_p));
		public_tiezi.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The activity is the click listener for both the back button and the publish button, and
		// it tells them apart by view id.
		switch(v.getId()){
			case R.id.top_break3://返回
				finish();
				break;
			case R.id.id_public_tiezi://发帖
				String tle = title.getText().toString();
				String ctext = context.getText().toString();
				// The title is checked before the body, so an empty title reports only that error.
				// Each failed check breaks out of the switch before any request is started.
				if(tle == null || "".equals(tle) || tle.length() == 0){	//标题
					Toast.makeText(getApplicationContext(), "标题不能为空..", 1).show();
					break;
				}
				if(ctext == null ||"".equals(ctext) || ctext.length() == 0){   //内容
					Toast.makeText(getApplicationContext(), "内容不能为空..", 1).show();
					break;
				}
				// When no user is logged in, the post is sent with the user id "0".
				String UserId = "0";
				if(isLogin()){
					UserId = UserDatas.getUserId(getApplicationContext());
				}
				// The handler is passed in so the thread's outcome arrives through handleMessage
				// above, as get_success with a code or as get_error.
				SendTieZiThread sendTieZiThread = new SendTieZiThread(handler, tle, ctext, type, UserId, "0", "1");
				sendTieZiThread.start();
				break;
		}
	}
	/*
	 * 判断用户是否登陆
	 */
	private boolean isLogin(){
		return UserDatas.isLogin(getApplicationContext());
	}
	
	/*
	 * 跳转到列表Activity
	 */
	private void toActivity(String type){
		Intent intent = new Intent(this,TieZiListActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
