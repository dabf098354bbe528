/*
 * Looks up a single teacher record by keyword and opens its detail screen. The search button
 * starts a GetSearchMsThread given this activity's handler. On get_success the handler copies the
 * returned VideoMsModel into a BookModel and sends it to VideoDetailActivity. get_error and
 * get_nodata only show toasts. onCreate also registers an image cache and builds an
 * ImageDownloader with a default loading image.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.Utils.Utils;
import com.SolneTia.adapter.SearchPageViewAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.model.VideoMsModel;
import com.SolneTia.thread.GetSearchMsThread;

public class SearchActivityMs extends BaseActivity {

	public static final int get_success = 1001;
	public static final int get_error = 1002;
	/**
	 * Has its own value, so it cannot collide with get_success (1001) or get_error (1002).
	 */
	public static final int get_nodata = 10012;

	private Button search_btn;
	private RelativeLayout search_text_bg;
	private ImageView search_image;
	private EditText search_edittext;
	private ImageView search_guide;

	private ViewPager viewPager;
	private SearchPageViewAdapter adapter;
	private ProgressBar search_progressbarBar;

	private View search_top;
	private ImageView top_title;
	private Button search_break;
	private ImageView pink_sawtooth;
	private RelativeLayout top_title_relativelayout;

	private VideoMsModel mo;

	private ImageView videocover;
	private TextView kechengname;
	private TextView yuansuoname;
	private TextView teachername;

	private ImageDownloader downloader;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchms_activity);
		initView();
		// The cache parameters are registered through ImageLoadManager.instance() before the
		// downloader below is created.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.01f);
		ImageLoadManager.instance().addImageCache(cacheParams);

		downloader = new ImageDownloader(this, 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);

	}

	@SuppressLint("NewApi")
	private void initView() {
		setTop();
		videocover = (ImageView) findViewById(R.id.videocover);
		kechengname = (TextView) findViewById(R.id.kechengname);
		yuansuoname = (TextView) findViewById(R.id.yuansuoname);
		teachername = (TextView) findViewById(R.id.teachername);
		search_text_bg = (RelativeLayout) findViewById(R.id.search_text_bg);
		search_text_bg.setBackground(Utils.getImg(getApplicationContext(), R.drawable.search_text));
		search_image = (ImageView) findViewById(R.id.search_image);
		search_image.setBackground(Utils.getImg(getApplicationContext(), R.drawable.search_image));

		search_edittext = (EditText) findViewById(R.id.search_edittext);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setBackground(newSelector(search_btn, R.drawable.search_go_btn, R.drawable.search_go_btn_p));
		search_btn.setOnClickListener(this);
		search_guide = (ImageView) findViewById(R.id.search_guide);

		search_progressbarBar = (ProgressBar) findViewById(R.id.search_progressbar);
		// The spinner starts hidden and no path here shows it, so a running search gives no visual
		// sign.
		search_progressbarBar.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	private void setTop() {
		search_top = findViewById(R.id.search_top);
		search_break = (Button) search_top.findViewById(R.id.top_break);
		search_break.setOnClickListener(this);
		search_break.setBackground(newSelector(search_break, R.drawable.quit, R.drawable.quit_p));
		top_title_relativelayout = (RelativeLayout) search_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#f5bcc5"));
		top_title = (ImageView) search_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.search_title);
		ViewGroup.LayoutParams params = top_title.getLayoutParams();
		params.width = getResources().getDimensionPixelOffset(R.dimen.search_activity_ImageView_1_w);
		params.height = getResources().getDimensionPixelOffset(R.dimen.search_activity_ImageView_1_h);
		top_title.setLayoutParams(params);
		pink_sawtooth = (ImageView) search_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.blue_sawtooth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.search_btn:
			String key = search_edittext.getText().toString();
			// The trim applies only to the emptiness test, so the key is sent with any surrounding
			// spaces.
			if (key == null || "".equals(key.trim())) {
				Toast.makeText(getApplicationContext(), "请输入关键字...", Toast.LENGTH_LONG).show();
				return;
			}
			// Nothing is disabled while the search runs, so each tap starts another thread and
			// each reply opens its own detail screen.
			GetSearchMsThread getSearchMsThread = new GetSearchMsThread(handler, key);
			getSearchMsThread.start();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_success:
				mo = (VideoMsModel) msg.obj;
				// A null teacher name counts as no match. Returning here shows the toast and
				// starts no activity.
				if (mo.getTearchName() == null) {
					Toast.makeText(getApplicationContext(), "没有发现这个老师", Toast.LENGTH_LONG).show();
					return;
				}
				// VideoMsModel fields are mapped onto BookModel fields: id to bookid, nursery name
				// to setname, teacher name to bookname, and video name to isCenterPic. Pic/video
				// flag, classify and read date are fixed at "0", and videoType is fixed at "5".
				BookModel bookModel = new BookModel();
				bookModel.setBookid(mo.getId());
				bookModel.setSetname(mo.getNurseryName());
				bookModel.setBookname(mo.getTearchName());
				bookModel.setIsCenterPic(mo.getVideoName());
				bookModel.setIsPicOrVideo("0");
				bookModel.setClassify("0");
				bookModel.setReadDate("0");
				bookModel.setImg_cover(mo.getVideoImgUrl());
				bookModel.setVideoType("5");
				Intent intent = new Intent(SearchActivityMs.this, VideoDetailActivity.class);
				intent.putExtra("bookModel", bookModel);
				startActivity(intent);
				break;
			case get_error:
				Toast.makeText(getApplicationContext(), "获取数据失败...", Toast.LENGTH_LONG).show();
				break;
			case get_nodata:
				Toast.makeText(getApplicationContext(), "搜索无数据...", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the pager and adapter references. This handler reads neither, and System.gc() is
		// only a request to the runtime.
		viewPager = null;
		adapter = null;
		System.gc();
	}
}
