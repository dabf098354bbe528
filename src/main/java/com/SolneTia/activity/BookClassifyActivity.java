/*
 * Category menu: six buttons each open BookActivity with a classify key and a starting age of "11"
 * and then finish this screen, while the header's back button only finishes it. onCreate builds
 * the views first, then registers an image cache named "images" with ImageLoadManager's shared
 * instance. The classify keys sent here are the keys BookActivity looks up in its title and name
 * maps.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.R;

public class BookClassifyActivity extends BaseActivity {
	private View book_classify_top;// 标题
	private RelativeLayout top_title_relativelayout;
	private Button book_break;// 返回键
	private ImageView top_title;
	private ImageView pink_sawtooth;// 粉色锯齿
	
	
	private Button age_classify;// 年龄分类
	private Button language_classify;// 语言分类
	private Button art_classify;// 艺术分类
	private Button society_classify;// 社会分类
	private Button science_classify;// 科学分类
	private Button health_classify;// 健康分类
	
	/**
	 * Shared by all cases; each case creates a fresh Intent before filling it.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_classify_activity);
		initView();
		
		// Runs on every creation of this screen, so addImageCache is called again with new params
		// each time.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.01f);
		ImageLoadManager.instance().addImageCache(cacheParams);
	}

	@SuppressLint("NewApi")
	private void initView() {
		setTop();
		age_classify = (Button) findViewById(R.id.age_classify);
		age_classify.setOnClickListener(this);
		age_classify.setBackgroundDrawable(newSelector(age_classify, R.drawable.age, R.drawable.age_p));
		// The age button's tag "11" is not read, since its onClick case sends classify "-1" and
		// age "11" as literals; the five subject buttons' tags are sent as the classify extra.
		age_classify.setTag("11");
		
		language_classify = (Button) findViewById(R.id.language_classify);
		language_classify.setOnClickListener(this);
		language_classify.setBackgroundDrawable(newSelector(language_classify, R.drawable.language, R.drawable.language_p));
		language_classify.setTag("2317");
		
		art_classify = (Button) findViewById(R.id.art_classify);
		art_classify.setOnClickListener(this);
		art_classify.setBackgroundDrawable(newSelector(art_classify, R.drawable.art, R.drawable.art_p));
		art_classify.setTag("2319");
		
		society_classify = (Button) findViewById(R.id.society_classify);
		society_classify.setOnClickListener(this);
		society_classify.setBackgroundDrawable(newSelector(society_classify, R.drawable.society, R.drawable.society_p));
		society_classify.setTag("2320");
		
		science_classify = (Button) findViewById(R.id.science_classify);
		science_classify.setOnClickListener(this);
		science_classify.setBackgroundDrawable(newSelector(science_classify, R.drawable.science, R.drawable.science_p));
		science_classify.setTag("2321");
		
		
		health_classify = (Button) findViewById(R.id.health_classify);
		health_classify.setOnClickListener(this);
		health_classify.setBackgroundDrawable(newSelector(health_classify, R.drawable.health, R.drawable.health_p));
		health_classify.setTag("2322");
	}
	
	@SuppressLint("NewApi")
	private void setTop() {
		book_classify_top = findViewById(R.id.book_classify_top);
		// The header comes from its own included layout, so its back button has id top_break,
		// which onClick matches, not book_break.
		book_break = (Button) book_classify_top.findViewById(R.id.top_break);
		book_break.setOnClickListener(this);
		book_break.setBackground(newSelector(book_break, R.drawable.quit,R.drawable.quit_p));
		top_title_relativelayout = (RelativeLayout) book_classify_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ed5565"));
		top_title = (ImageView) book_classify_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.book_classify_title);
		// Resizes the title image to the dimension resources, overriding the size the header
		// layout gives it.
		ViewGroup.LayoutParams params = top_title.getLayoutParams();
		params.width = getResources().getDimensionPixelOffset(R.dimen.classify_book_imageview_1_w);
		params.height = getResources().getDimensionPixelOffset(R.dimen.classify_book_imageview_1_h);
		top_title.setLayoutParams(params);
		pink_sawtooth = (ImageView) book_classify_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
	}
	@Override
	public void onClick(View v) {
		// Every category case finishes this screen after starting BookActivity, so backing out of
		// BookActivity does not return here; BookActivity's own back button starts this screen
		// anew.
		switch (v.getId()) {
		case R.id.age_classify:
			intent = new Intent(this,BookActivity.class);
			// Sends "-1", the key BookActivity pairs with its age title, rather than this button's
			// tag.
			intent.putExtra("classify", "-1");
			intent.putExtra("age", "11");
			startActivity(intent);
			finish();
			break;
		case R.id.language_classify:
			intent = new Intent(this,BookActivity.class);
			// Subject buttons send their tag as classify; all start at age "11", the tag
			// BookActivity gives its first age button.
			String key = (String) language_classify.getTag();
			intent.putExtra("classify", key);
			intent.putExtra("age", "11");
			startActivity(intent);
			finish();
			break;
		case R.id.art_classify:
			intent = new Intent(this,BookActivity.class);
			key = (String) art_classify.getTag();
			intent.putExtra("classify", key);
			intent.putExtra("age", "11");
			startActivity(intent);
			finish();
			break;
		case R.id.society_classify:
			intent = new Intent(this,BookActivity.class);
			key = (String) society_classify.getTag();
			intent.putExtra("classify", key);
			intent.putExtra("age", "11");
			startActivity(intent);
			finish();
			break;
		case R.id.science_classify:
			intent = new Intent(this,BookActivity.class);
			key = (String) science_classify.getTag();
			intent.putExtra("classify", key);
			intent.putExtra("age", "11");
			startActivity(intent);
			finish();
			break;
		case R.id.health_classify:
			intent = new Intent(this,BookActivity.class);
			key = (String) health_classify.getTag();
			intent.putExtra("classify", key);
			intent.putExtra("age", "11");
			startActivity(intent);
			finish();
			break;
		case R.id.top_break:
			// Closes this screen without starting another.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection after teardown, as BookActivity's onDestroy also does.
		System.gc();
	}
}
