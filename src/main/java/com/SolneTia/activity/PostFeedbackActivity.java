/*
 * Sends feedback text through PostFeedbackThread with the logged-in user's id, or "0" for guests,
 * then thanks the user and closes without waiting for the thread's outcome.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.thread.PostFeedbackThread;

/**
 * 意见反馈: the text box and the send button (SettingActivity's feedback entry)
 */
public class PostFeedbackActivity extends BaseActivity {
	private EditText feedback_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_feedback_activity);
		setTop();
		feedback_text = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.feedback_send).setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void setTop() {
		View top = findViewById(R.id.feedback_top);
		Button back = (Button) top.findViewById(R.id.top_break);
		// newSelector from BaseActivity supplies the normal and pressed images;
		// @SuppressLint("NewApi") covers setBackground, which the platform added in API 16.
		back.setBackground(newSelector(back, R.drawable.quit, R.drawable.quit_p));
		back.setOnClickListener(this);
		((RelativeLayout) top.findViewById(R.id.top_title_relativelayout)).setBackgroundColor(Color.parseColor("#ff7181"));
		((ImageView) top.findViewById(R.id.top_title)).setImageResource(R.drawable.setting_title);
		((ImageView) top.findViewById(R.id.pink_sawtooth)).setImageResource(R.drawable.green_sawtooth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.feedback_send:
			String text = feedback_text.getText().toString();
			// Only the exact empty string is refused; text made only of spaces is still sent.
			if ("".equals(text)) {
				Toast.makeText(getApplicationContext(), "反馈内容不能为空..", Toast.LENGTH_LONG).show();
				break;
			}
			String userId = "0";
			if (UserDatas.isLogin(getApplicationContext())) {
				userId = UserDatas.getUserId(getApplicationContext());
			}
			// The thread gets no handler, so the success toast and finish below run at once,
			// whatever the server answers.
			new PostFeedbackThread(text, userId).start();
			Toast.makeText(getApplicationContext(), "提交成功，谢谢您的反馈", Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			break;
		}
	}
}
