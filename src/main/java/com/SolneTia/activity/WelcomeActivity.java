/*
 * Shows the welcome layout, then on a background thread fills the question database from a
 * spreadsheet when it has no questions and opens either the guide screen on first run or the main
 * screen. onCreate sets the layout and stores the screen width and height when
 * Utils.isNetworkValidate returns true, then starts the shared thread; a Java Thread can be
 * started only once.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.SolneTia.Utils.ReadXls;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;
import com.SolneTia.db.DBhelper;
import com.SolneTia.model.QuestionModel;

import java.util.List;

/**
 * 欢迎页
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	/**
	 * Shared by the start thread's hasQuestions check and by initQuestionBank, which writes the
	 * parsed questions into it.
	 */
	private DBhelper db = new DBhelper();// 初始化Db

	// 初始化题库后跳转
	Thread start = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				Intent intent;
				// When hasQuestions() reports false, the question bank is first filled from the
				// spreadsheet. Otherwise a one-second pause keeps the welcome screen up.
				if (!db.hasQuestions()) {
					initQuestionBank();
				} else {
					Thread.sleep(1000);
				}
				// The first-run flag is set to false before the guide screen is opened.
				if (UserDatas.isFirst(getApplicationContext())) {
					// 第一次运行
					UserDatas.setFirst(getApplicationContext(), false);
					intent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
				} else {
					// 进入主页
					UserDatas.setIsAdShow(true,
							WelcomeActivity.this.getApplicationContext());
					intent = new Intent(WelcomeActivity.this,
							MainActivity.class);
				}
				// Runs on the worker thread. finish closes the welcome screen, and the slide
				// animations are applied to the switch that startActivity began.
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		// Either branch starts the same thread. The only difference is whether the display size is
		// stored first.
		if (!Utils.isNetworkValidate(this)) {
			start.start();
		} else {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			int width = mDisplayMetrics.widthPixels;
			int heigh = mDisplayMetrics.heightPixels;
			UserDatas.setWidthPixels(width, getApplicationContext());
			UserDatas.setHeightPixels(heigh, getApplicationContext());
			start.start();
		}
	}

	/**
	 * When parseExcel returns an empty list, nothing is written to the database.
	 */
	private void initQuestionBank() {
		ReadXls re = new ReadXls();
		List<QuestionModel> list = re.parseExcel(this);
		if (list.size() > 0) {
			db.saveQuestion(list);
		}
	}
}
