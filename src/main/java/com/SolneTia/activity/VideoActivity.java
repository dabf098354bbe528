/*
 * Shows a paged grid of videos filtered by an age code and a category code, fetched off the main
 * thread by GetVideoListThread, which answers through the handler with one of four message codes.
 * onCreate builds the views and requests page 0; the age and category buttons change the
 * highlighted background, update age or classify and restart from page 0. Scrolling to the last
 * cell asks for page+1. Loaded items live in bookModels, which the handler, the scroll listener
 * and the item-click listener share, with a trailing null as the load-more cell while more pages
 * may exist. isOperation, isDownload and the adapter flag together decide when another page may be
 * requested.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.Utils.Utils;
import com.SolneTia.adapter.VideoAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetVideoListThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoActivity extends BaseActivity {

	private List<BookModel> bookModels = null;
	private ImageDownloader downloader;
	private GridView video_list_gridview;
	private VideoAdapter videoAdapter;

	private RelativeLayout top_title_relativelayout;
	private ImageView top_title;
	private ImageView pink_sawtooth;
	private RelativeLayout video_layout;

	private Button three_years_old;
	private Button four_years_old;
	private Button five_years_old;
	private Button eight_years_old;
	private Button twelve_years_old;
	private Button video_language;
	private Button video_art;
	private Button video_society;
	private Button video_science;
	private Button video_health;

	private View video_top;
	private Button video_break;
	/**
	 * Page size sent with every request and the threshold for paging: a reply with at least 20
	 * items keeps paging on, a shorter one ends it.
	 */
	public static final int pageSize = 20;
	/**
	 * Start values for the request filters; they equal the codes that ageMap and classifyMap hold
	 * for the first age button and the first category button.
	 */
	private String age = "11";
	private String classify = "2317";
	/**
	 * Zero-based index of the last page requested; raised before each load-more and lowered again
	 * when that load fails.
	 */
	private int page = 0;
	/**
	 * Set from the first page's size; false means the first page was short, so no placeholder was
	 * added and scrolling never asks for more.
	 */
	private boolean isDownload = true;

	/**
	 * The what codes that handleMessage switches on: first page loaded, failure, later page
	 * loaded, and empty result.
	 */
	public static final int get_video_success = 1001;
	public static final int get_video_error = 1002;
	public static final int get_add_video_success = 1003;
	public static final int get_date_is_null = 1004;

	/**
	 * Cleared before the first load and before each load-more, and set back in every handler case;
	 * while false, scroll loads and filter buttons are ignored and only the back button works.
	 */
	private boolean isOperation = true;

	/**
	 * Label-to-code tables read by onClick; each filter button looks up one fixed key and sends
	 * the code as the classify or age parameter.
	 */
	private static Map<String, String> classifyMap = new HashMap<String, String>();
	private static Map<String, String> ageMap;
	private XiaobenxiongProgressDialog loading_dialog;

	static {
		classifyMap.put("语言", "2317");
		classifyMap.put("艺术", "2319");
		classifyMap.put("社会", "2320");
		classifyMap.put("科学", "2321");
		classifyMap.put("健康", "2322");
		ageMap = new HashMap<String, String>();
		ageMap.put("0-3岁", "11");
		ageMap.put("3-4岁", "13");
		ageMap.put("4-5岁", "14");
		ageMap.put("5-6岁", "15");
		ageMap.put("6-12岁", "1");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		initView();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"images");
		cacheParams.setMemCacheSizePercent(0.01f);
		ImageLoadManager.instance().addImageCache(cacheParams);
		// The first request is under way, so scroll loads and filter clicks wait until the handler
		// answers.
		isOperation = false;
		progressBarShow();
		GetVideoListThread getVideoListThread = new GetVideoListThread(handler,
				classify, age, page, pageSize);
		getVideoListThread.start();
	}

	/**
	 * NewApi is suppressed for View.setBackground, which older platform levels lack.
	 */
	@SuppressLint("NewApi")
	/** 
	 * 设置头部 
	 */  
	private void setTop() {
		video_top = findViewById(R.id.video_top);
		video_break = (Button) video_top.findViewById(R.id.top_break);

		// The back button's background comes from newSelector, built from the quit and quit_p
		// drawables.
		video_break.setBackground(newSelector(video_break,
				R.drawable.quit, R.drawable.quit_p));

		video_break.setOnClickListener(this);

		top_title_relativelayout = (RelativeLayout) video_top
				.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#fbed9d"));

		top_title = (ImageView) video_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.cartoon_title);
		pink_sawtooth = (ImageView) video_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
	}

	// 初始化数据
	private void initView() {
		setTop();
		video_layout = (RelativeLayout) findViewById(R.id.video_layout);
		video_layout.setBackgroundDrawable(Utils.getImg(
				VideoActivity.this.getApplicationContext(),
				R.drawable.video_bg));

		downloader = new ImageDownloader(this, 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);

		three_years_old = (Button) findViewById(R.id.three_years_old);
		three_years_old.setOnClickListener(this);
		four_years_old = (Button) findViewById(R.id.four_years_old);
		four_years_old.setOnClickListener(this);
		five_years_old = (Button) findViewById(R.id.five_years_old);
		five_years_old.setOnClickListener(this);
		eight_years_old = (Button) findViewById(R.id.eight_years_old);
		eight_years_old.setOnClickListener(this);
		twelve_years_old = (Button) findViewById(R.id.twelve_years_old);
		twelve_years_old.setOnClickListener(this);
		video_language = (Button) findViewById(R.id.video_language);
		video_language.setOnClickListener(this);
		video_art = (Button) findViewById(R.id.video_art);
		video_art.setOnClickListener(this);
		video_society = (Button) findViewById(R.id.video_society);
		video_society.setOnClickListener(this);
		video_science = (Button) findViewById(R.id.video_science);
		video_science.setOnClickListener(this);
		video_health = (Button) findViewById(R.id.video_health);
		video_health.setOnClickListener(this);

		// Scroll events drive both image pausing and paging; item clicks open the player.
		video_list_gridview = (GridView) findViewById(R.id.video_list_gridview);
		video_list_gridview.setOnScrollListener(onScrollListener);
		video_list_gridview.setOnItemClickListener(clickListener);

	}

	/**
	 * Created on the activity's thread, so every change that the handler makes to bookModels, page
	 * and the adapter happens there, even though the requests run on their own threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A page that arrives after onDestroy has no grid left to fill.
			if (video_list_gridview == null)
				return;
			switch (msg.what) {
			case get_video_success:

				isOperation = true;
				// A first page replaces the list and the adapter, which drops all earlier pages
				// after a filter change.
				bookModels = (List<BookModel>) msg.obj;
				if (bookModels == null || bookModels.size() == 0) {
					break;
				}
				// Example: 20 items give 21 entries with null at index 20, the load-more cell; 12
				// items give 12 entries and no further paging.
				if (bookModels.size() >= pageSize) {
					isDownload = true;
					bookModels.add(null);
				} else {
					isDownload = false;
				}
				videoAdapter = new VideoAdapter(
						getApplicationContext(), downloader, bookModels);
				video_list_gridview.setAdapter(videoAdapter);
				progressBarHide();
				video_list_gridview.setVisibility(View.VISIBLE);
				break;
			case get_video_error:
				// Image work paused for a load-more resumes however the request ends.
				downloader.setPauseWork(false);
				isOperation = true;
				if (page > 0) {
					// A failed load-more: its page is asked again and the placeholder the scroll
					// listener removed comes back.
					page--;
					bookModels.add(null);
				}
				if (videoAdapter != null) {
					videoAdapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(VideoActivity.this.getApplicationContext(),
						"网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			case get_add_video_success:
				isOperation = true;
				@SuppressWarnings("unchecked")
				List<BookModel> models = (List<BookModel>) msg.obj;
				if (models != null) {
					// A page shorter than 20 clears the adapter flag, so the scroll listener's
					// isFlg check stops further loads.
					if (models.size() < pageSize)
						videoAdapter.setFlg(false);
					for (BookModel b : models) {
						bookModels.add(b);
					}
				}

				// The placeholder goes back after the new items. Example: 20 kept items plus a
				// page of 20 give 41 entries with null last; a page of 7 gives 28.
				bookModels.add(null);
				downloader.setPauseWork(false);
				videoAdapter.notifyDataSetChanged();
				break;
			case get_date_is_null:
				downloader.setPauseWork(false);
				isOperation = true;
				if (page > 0) {
					// A load-more found nothing more: as after a short page, the placeholder comes
					// back and paging ends.
					videoAdapter.setFlg(false);
					bookModels.add(null);
					videoAdapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(VideoActivity.this.getApplicationContext(),
						"这个分类下暂时没有动画片哦..", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes bookModels directly, so the adapter must show items in list order,
			// placeholder included.
			BookModel bookModel = bookModels.get(position);
			if (bookModel == null) // the "load more" cell
				return;
			// Video type 1 is set on the model before it goes into the intent under the key
			// bookModel.
			bookModel.setVideoType("1");
			Intent intent = new Intent(VideoActivity.this,
					PlayVideoActivity.class);
			intent.putExtra("bookModel", bookModel);
			startActivity(intent);
		}
	};
	OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading pauses during a fling and resumes in any other scroll state, before
			// the paging check below may pause it again.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				downloader.setPauseWork(true);
			} else {
				downloader.setPauseWork(false);
			}

			// A load-more needs no request in flight, a full first page, an idle grid whose last
			// visible position is the final entry (the null placeholder) and an adapter flag still
			// set. Example: with 21 entries, last visible position 20 triggers it.
			if (isOperation
					&& isDownload
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& videoAdapter.isFlg()) {
				downloader.setPauseWork(true);
				isOperation = false;
				page++;
				if (bookModels != null) {
					// The placeholder is removed first, so the next page's items append right
					// after the real ones; the handler adds it back on success, failure or an
					// empty result.
					bookModels.remove(bookModels.size() - 1);
				}
				GetVideoListThread videoListThread = new GetVideoListThread(
						handler, classify, age, page, pageSize);
				videoListThread.start();

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Restarts from page 0 with the current age and classify, hiding the grid and showing the
	 * dialog until the handler fills the list again.
	 */
	private void startThread() {
		progressBarShow();
		video_list_gridview.setVisibility(View.GONE);
		page = 0;
		GetVideoListThread videoListThread = new GetVideoListThread(handler,
				classify, age, page, pageSize);
		videoListThread.start();
	}

	@Override
	public void onClick(View v) {
		// Back works at all times; every other button is ignored while isOperation is false.
		if (isOperation || v.getId() == R.id.top_break) {
			switch (v.getId()) {
			case R.id.top_break:
				finish();
				break;
			// Each age button shows its own _p drawable, resets the other four, maps its label
			// through ageMap and reloads, keeping the current classify.
			case R.id.three_years_old:
				three_years_old.setBackgroundResource(R.drawable.three_years_p);
				four_years_old.setBackgroundResource(R.drawable.four_years);
				five_years_old.setBackgroundResource(R.drawable.five_years);
				eight_years_old.setBackgroundResource(R.drawable.six_years);
				twelve_years_old.setBackgroundResource(R.drawable.twelve_years);
				if (ageMap.containsKey("0-3岁")) {
					age = ageMap.get("0-3岁");
				}
				startThread();
				break;
			case R.id.four_years_old:
				three_years_old.setBackgroundResource(R.drawable.three_years);
				four_years_old.setBackgroundResource(R.drawable.four_years_p);
				five_years_old.setBackgroundResource(R.drawable.five_years);
				eight_years_old.setBackgroundResource(R.drawable.six_years);
				twelve_years_old.setBackgroundResource(R.drawable.twelve_years);
				if (ageMap.containsKey("3-4岁")) {
					age = ageMap.get("3-4岁");
				}
				startThread();
				break;
			case R.id.five_years_old:
				three_years_old.setBackgroundResource(R.drawable.three_years);
				five_years_old.setBackgroundResource(R.drawable.five_years_p);
				four_years_old.setBackgroundResource(R.drawable.four_years);
				eight_years_old.setBackgroundResource(R.drawable.six_years);
				twelve_years_old.setBackgroundResource(R.drawable.twelve_years);
				if (ageMap.containsKey("4-5岁")) {
					age = ageMap.get("4-5岁");
				}
				startThread();
				break;
			case R.id.eight_years_old:
				three_years_old.setBackgroundResource(R.drawable.three_years);
				five_years_old.setBackgroundResource(R.drawable.five_years);
				eight_years_old.setBackgroundResource(R.drawable.six_years_p);
				four_years_old.setBackgroundResource(R.drawable.four_years);
				twelve_years_old.setBackgroundResource(R.drawable.twelve_years);
				if (ageMap.containsKey("5-6岁")) {
					age = ageMap.get("5-6岁");
				}
				startThread();
				break;
			case R.id.twelve_years_old:
				three_years_old.setBackgroundResource(R.drawable.three_years);
				four_years_old.setBackgroundResource(R.drawable.four_years);
				five_years_old.setBackgroundResource(R.drawable.five_years);
				eight_years_old.setBackgroundResource(R.drawable.six_years);
				twelve_years_old
						.setBackgroundResource(R.drawable.twelve_years_p);
				if (ageMap.containsKey("6-12岁")) {
					age = ageMap.get("6-12岁");
				}
				startThread();
				break;
			// Category buttons follow the same pattern with classifyMap and keep the current age.
			case R.id.video_language:
				video_language.setBackgroundResource(R.drawable.video_language_p);
				video_art.setBackgroundResource(R.drawable.video_art);
				video_society.setBackgroundResource(R.drawable.video_society);
				video_science.setBackgroundResource(R.drawable.video_science);
				video_health.setBackgroundResource(R.drawable.video_health);
				if (classifyMap.containsKey("语言")) {
					classify = classifyMap.get("语言");
				}
				startThread();
				break;
			case R.id.video_art:
				video_language.setBackgroundResource(R.drawable.video_language);
				video_art.setBackgroundResource(R.drawable.video_art_p);
				video_society.setBackgroundResource(R.drawable.video_society);
				video_science.setBackgroundResource(R.drawable.video_science);
				video_health.setBackgroundResource(R.drawable.video_health);
				if (classifyMap.containsKey("艺术")) {
					classify = classifyMap.get("艺术");
				}
				startThread();
				break;
			case R.id.video_society:
				video_language.setBackgroundResource(R.drawable.video_language);
				video_art.setBackgroundResource(R.drawable.video_art);
				video_society.setBackgroundResource(R.drawable.video_society_p);
				video_science.setBackgroundResource(R.drawable.video_science);
				video_health.setBackgroundResource(R.drawable.video_health);
				if (classifyMap.containsKey("社会")) {
					classify = classifyMap.get("社会");
				}
				startThread();
				break;
			case R.id.video_science:
				video_language.setBackgroundResource(R.drawable.video_language);
				video_art.setBackgroundResource(R.drawable.video_art);
				video_society.setBackgroundResource(R.drawable.video_society);
				video_science
						.setBackgroundResource(R.drawable.video_science_p);
				video_health.setBackgroundResource(R.drawable.video_health);
				if (classifyMap.containsKey("科学")) {
					classify = classifyMap.get("科学");
				}
				startThread();
				break;
			case R.id.video_health:
				video_language.setBackgroundResource(R.drawable.video_language);
				video_art.setBackgroundResource(R.drawable.video_art);
				video_society.setBackgroundResource(R.drawable.video_society);
				video_science.setBackgroundResource(R.drawable.video_science);
				video_health.setBackgroundResource(R.drawable.video_health_p);
				if (classifyMap.containsKey("健康")) {
					classify = classifyMap.get("健康");
				}
				startThread();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// handleMessage checks this null grid, so replies from requests still running are dropped
		// instead of reaching released views.
		video_list_gridview = null;
		videoAdapter = null;
		bookModels = null;
		System.gc();
	}

	/**
	 * Dismisses only the dialog created last, because progressBarShow replaces the reference on
	 * each call.
	 */
	private void progressBarHide() {
		if (loading_dialog != null) {
			loading_dialog.dismiss();
		}
	}

	/**
	 * Each call creates a new dialog and keeps only that one in loading_dialog.
	 */
	private void progressBarShow() {
		loading_dialog = new XiaobenxiongProgressDialog(VideoActivity.this,
				"正在加载中.........", R.anim.frame_meituan);
		loading_dialog.show();
	}

}
