/*
 * Shows a data-centre page with six category bars, each filled to that category's share of the
 * total read data from DBhelper. onCreate loads the total first, then initView styles the shared
 * top bar and sets each bar's color and fraction. The back button closes the page. onDestroy drops
 * the view and helper references.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.SolneTia.db.DBhelper;
import com.SolneTia.override.HistogramView;

/**
 * 数据中心主界面
 */
public class DataCentreActivity extends BaseActivity {

	private ImageView top_title;
	private RelativeLayout top_title_relativelayout;
	private ImageView pink_sawtooth;
	private Button data_break;
	private HistogramView age_histogram;
	private HistogramView language_histogram;
	private HistogramView art_histogram;
	private HistogramView society_histogram;
	private HistogramView science_histogram;
	private HistogramView health_histogram;
	private DBhelper dBhelper;
	/**
	 * Total read data across all categories; every bar divides its category's value by this.
	 */
	private long countTime;
	private View data_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_centre);
		// The helper and total must exist before initView, which reads both.
		dBhelper = new DBhelper();
		countTime = dBhelper.getReadData();
		initView();
	}

	@SuppressLint("NewApi")
	private void setTop() {
		//数据中心标题
		data_top = findViewById(R.id.data_top);
		// The back button and title are looked up inside the included top bar, so they are found
		// relative to data_top.
		data_break = (Button) data_top.findViewById(R.id.top_break);
		data_break.setBackground(newSelector(data_break, R.drawable.quit,
				R.drawable.quit_p));
		data_break.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) data_top
				.findViewById(R.id.top_title_relativelayout);
		// The same top-bar layout is recolored here and given this page's title and sawtooth
		// images.
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ffd76e"));
		top_title = (ImageView) data_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.data_centre_title);
		pink_sawtooth = (ImageView) data_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}

	private void initView() {
		setTop();
		age_histogram = (HistogramView) findViewById(R.id.age_histogram);
		age_histogram.setColorStr("#e15f9e");
		long time = dBhelper.getReadDataByCate("年龄");
		// The cast applies to time before dividing, so this is float division; e.g. time 30 and
		// countTime 120 give 0.25. With a total of 0, the result is NaN for a category of 0 or
		// Infinity otherwise.
		age_histogram.setPercent((float) time / countTime);
		language_histogram = (HistogramView) findViewById(R.id.language_histogram);
		language_histogram.setColorStr("#f6bd54");
		// time is reused for each category, so each bar gets its own category's value.
		time = dBhelper.getReadDataByCate("语言");
		language_histogram.setPercent((float) time / countTime);
		art_histogram = (HistogramView) findViewById(R.id.art_histogram);
		art_histogram.setColorStr("#89c672");
		time = dBhelper.getReadDataByCate("艺术");
		art_histogram.setPercent((float) time / countTime);
		society_histogram = (HistogramView) findViewById(R.id.society_histogram);
		society_histogram.setColorStr("#4cbaa6");
		time = dBhelper.getReadDataByCate("社会");
		society_histogram.setPercent((float) time / countTime);
		science_histogram = (HistogramView) findViewById(R.id.science_histogram);
		science_histogram.setColorStr("#f65454");
		time = dBhelper.getReadDataByCate("科学");
		science_histogram.setPercent((float) time / countTime);
		health_histogram = (HistogramView) findViewById(R.id.health_histogram);
		health_histogram.setColorStr("#3A5FCD");
		time = dBhelper.getReadDataByCate("健康");
		health_histogram.setPercent((float) time / countTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and only clears this activity's fields; the views stay in the
		// layout.
		age_histogram = null;
		language_histogram = null;
		art_histogram = null;
		society_histogram = null;
		science_histogram = null;
		health_histogram = null;
		dBhelper = null;
		System.gc();
	}
}
