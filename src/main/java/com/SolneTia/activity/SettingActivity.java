/*
 * Settings screen with a back button, an eye-shield toggle stored through UserDatas, links to the
 * feedback and about screens, and a sleep timer for the music service. A number of minutes typed
 * and confirmed with DONE becomes milliseconds in close_time, and a new ThreadShow starts; the
 * thread sleeps that long, then messages handler on the main thread, which stops the service.
 * close_time and close_thread are shared between the editor callback and the worker threads, and
 * each new DONE interrupts the previous worker before replacing it.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolneTia.Utils.UserDatas;

public class SettingActivity extends BaseActivity {

	private Button open_close_eyeshield;
	
	private RelativeLayout about_us;
	
	private RelativeLayout feedback_relativelayout;

	/**
	 * Loaded from UserDatas in initView only to pick the first button image; the toggle later
	 * reads the stored value again, not this field.
	 */
	private Boolean eyeshield_open_close = true;
	
	/**
	 * Countdown length in milliseconds, 0 meaning no timer; written on the main thread before each
	 * new ThreadShow starts, and read once by that thread as it begins.
	 */
	private long close_time = 0;
	private EditText close_time_text;
	private Thread close_thread;// 正在倒计时的线程
	/**
	 * Runs on the main thread. Only what == 1 acts: it clears the minutes field and stops the
	 * service named by the action string in this package. Other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				close_time_text.setText("");
				Intent i = new Intent("com.SolneTia.musicservice");
				i.setPackage(getPackageName());
				stopService(i);
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initView();
	}
	private ImageView top_title;
	private ImageView pink_sawtooth;
	private Button setting_back;
	private RelativeLayout top_title_relativelayout;
	private View setting_top;
	@SuppressLint("NewApi")
	private void setTop() {
		setting_top = findViewById(R.id.setting_top);
		setting_back = (Button) setting_top.findViewById(R.id.top_break);
		// The back button gets a two-image selector from the base class, and its clicks reach
		// onClick as top_break.
		setting_back.setBackground(newSelector(setting_back,R.drawable.quit, R.drawable.quit_p));
		setting_back.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) setting_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ff7181"));
		top_title = (ImageView) setting_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.setting_title);
		pink_sawtooth = (ImageView) setting_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}
	private void initView() {
		setTop();
		open_close_eyeshield = (Button) findViewById(R.id.open_close_eyeshield);
		open_close_eyeshield.setOnClickListener(this);
		eyeshield_open_close = UserDatas.getSettingCloseScreen(getApplicationContext());
		if (eyeshield_open_close) {
			open_close_eyeshield.setBackgroundResource(R.drawable.open_eyeshield);
		} else {
			open_close_eyeshield.setBackgroundResource(R.drawable.close_eyeshield);
		}
		
		feedback_relativelayout = (RelativeLayout) findViewById(R.id.feedback_relativelayout);
		feedback_relativelayout.setOnClickListener(this);
		
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		about_us.setOnClickListener(this);
		
		close_time_text = (EditText) findViewById(R.id.close_time_text);
		close_time_text	.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the DONE action starts a countdown; each DONE ends the running
				// ThreadShow and starts another.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// close_time has to be set before the new worker starts, because ThreadShow
					// reads it as soon as it runs.
					setCloseTime();
					if (close_thread != null) {
						close_thread.interrupt();
					}
					close_thread = new Thread(new ThreadShow());
					close_thread.start();
				}
				// Returning false leaves the action unconsumed, so the editor's own DONE handling
				// still runs.
				return false;
			}

			private void setCloseTime() {
				String s = close_time_text.getText().toString();
				// A blank entry gives 0; ThreadShow then posts what = 2 at once, which handler
				// ignores, so a blank DONE only cancels the previous countdown.
				if (s == null || "".equals(s.trim())) {
					close_time = 0;
				} else {
					// For input 5: 5 * 60 * 1000 = 300000 ms. Text that is not a whole number
					// makes parseLong throw NumberFormatException here, before the old worker is
					// interrupted.
					close_time = Long.parseLong(s);
					close_time = close_time * 60 * 1000;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
			
		case R.id.open_close_eyeshield:
			set_open_close_eyeshield();
			break;
			
		case R.id.feedback_relativelayout:
			Intent intent = new Intent(SettingActivity.this, PostFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.about_us:
			Intent aboutUsIntent = new Intent(SettingActivity.this, AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
        default:
        break;
		}
	}

	private void set_open_close_eyeshield() {
		// The current state comes from storage rather than the field, and the button image and the
		// stored value are flipped together.
		if (UserDatas.getSettingCloseScreen(getApplicationContext())) {//true变false
			open_close_eyeshield.setBackgroundResource(R.drawable.close_eyeshield);
			UserDatas.setSettingCloseScreen(false,getApplicationContext());
		} else {
			open_close_eyeshield.setBackgroundResource(R.drawable.open_eyeshield);
			UserDatas.setSettingCloseScreen(true,getApplicationContext());
		}
	}
	/**
	 * Reads close_time. After sleeping that long it posts what = 1, so the handler clears the
	 * field and stops the service, and then it ends; interrupted by a later DONE, it ends at once.
	 */
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			// The body always ends in break, so each worker sends at most one message.
			while (true) {
				try {
					Message msg = new Message();
					if (close_time == 0) {
						msg.what = 2;
					} else {
						Thread.sleep(close_time);
						msg.what = 1;
					}
					handler.sendMessage(msg);
					break;

				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		}
	}
}
