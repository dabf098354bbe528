/*
 * Shows a grid of videos in two categories, loaded page by page on a background GetEducationThread
 * that reports back through messages to the handler field. Picking a category, or opening the
 * screen, which picks category 2, sets two fields: videotype, the name string sent to the thread,
 * and videoType, the numeric code given to the adapter and used to route taps. The handler fills
 * the list and ends it with a null placeholder row whenever a page comes back full. The scroll
 * listener asks for the next page when that row is reached, with isOperation keeping scrolling
 * from starting a second request before the first one answers.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.adapter.EducationAdapter;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetEducationThread;

import java.util.ArrayList;
import java.util.List;

public class EducationVideoActivity extends BaseActivity {
	private LinearLayout cate1, cate2;
	private TextView cate_txt1, cate_txt2;
	private GridView educate_list;
	private View top;
	private Button btn_au_quit;
	private ImageDownloader downloader;
	private EducationAdapter mAdapter;
	/**
	 * Zero-based index of the last page requested: reset to 0 on a category change, raised by one
	 * for each load-more and lowered again on error.
	 */
	private int page;
	private ImageView pink_sawtooth;
	/**
	 * Rows shown by the grid; a trailing null entry marks that another page may exist.
	 */
	private List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();
	/**
	 * Message codes the handler switches on, one per outcome of a request.
	 */
	public static final int get_success = 1001, get_error = 1002,
			get_new_success = 1003, get_null_data = 1004;
	/**
	 * Rows asked for per request; a reply with fewer rows is taken as the last page.
	 */
	public static final int pageSize = 12;
	@SuppressWarnings("unused")
	private Boolean isPullState = false;
	/**
	 * isOperation is false while a scroll-started request is waiting; isDownload records whether
	 * the first page came back full.
	 */
	private boolean isOperation = true, isDownload = true;
	/**
	 * Either "4" or "5" once a category is chosen; the adapter receives it and taps are routed by
	 * it.
	 */
	private String videoType = "";
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mingshiclass_activity);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "images");
		cacheParams.setMemCacheSizePercent(0.01f);
		ImageLoadManager.instance().addImageCache(cacheParams);
		downloader = new ImageDownloader(this, 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);
		// Blocks scroll paging until the first page has answered.
		isOperation = false;
		initView();
		initEvent();
		FirstThread();
	}

	/**
	 * 名师课堂
	 */
	private void FirstThread() {
		progressBarShow();
		// Must run before the thread is built, because setCateUI assigns videotype, the value the
		// thread receives.
		setCateUI(2);
		page = 0;
		videoType = "5";

		GetEducationThread getEducationThread = new GetEducationThread(
				handler, page, pageSize, videotype);
		getEducationThread.start();
	}

	/**
	 * Category name passed to GetEducationThread; only setCateUI assigns it.
	 */
	private String videotype;

	/**
	 * 自制节目
	 */
	private void MyProgramThread() {
		progressBarShow();

		setCateUI(1);
		page = 0;
		videoType = "4";

		GetEducationThread getEducationThread = new GetEducationThread(
				handler, page, pageSize, videotype);
		getEducationThread.start();
	}

	private void initView() {
		setTop();
		cate1 = (LinearLayout) findViewById(R.id.id_education_catebg1);
		cate2 = (LinearLayout) findViewById(R.id.id_education_catebg2);
		cate_txt1 = (TextView) findViewById(R.id.id_education_txt1);
		cate_txt2 = (TextView) findViewById(R.id.id_education_txt2);
		educate_list = (GridView) findViewById(R.id.education_gv);

	}

	private void initEvent() {
		cate1.setOnClickListener(this);
		cate2.setOnClickListener(this);
		educate_list.setOnScrollListener(onScrollListener);
		educate_list.setOnItemClickListener(itemClickListener);
	}

	/**
	 * setBackground needs a newer API level than the project minimum, so the lint check is
	 * suppressed.
	 */
	@SuppressLint("NewApi")
	private void setTop() {

		top = findViewById(R.id.education_top);
		btn_au_quit = (Button) top.findViewById(R.id.top_break);
		btn_au_quit.setBackground(newSelector(btn_au_quit, R.drawable.quit,
				R.drawable.quit_p));
		btn_au_quit.setOnClickListener(this);
		kesearch = (Button) top.findViewById(R.id.kesearch);
		kesearch.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) top
				.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color
				.parseColor("#5de1c0"));
		top_title = (ImageView) top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.education_tittle);
		pink_sawtooth = (ImageView) top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.yellow_sawtooth);
	}

	private Button kesearch;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.id_education_catebg1:
			// The old rows are cleared first so they are not shown under the newly chosen category
			// while its first page loads.
			clearData();
			MyProgramThread();
			break;
		case R.id.id_education_catebg2:
			clearData();
			FirstThread();
			break;
		case R.id.kesearch:
			Intent intent = new Intent(EducationVideoActivity.this,SearchActivityMs.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 1 highlights cate1 and selects "zizhijiemu"; type 2 highlights cate2 and selects
	 * "mingshiketang". Any other value leaves colours and videotype unchanged.
	 */
	private void setCateUI(int type) {
		switch (type) {
		case 1:
			videotype = "zizhijiemu";
			cate1.setBackgroundColor(0xffB7F6F5);
			cate2.setBackgroundColor(0xff86D4FD);
			cate_txt1.setTextColor(0xff000000);
			cate_txt2.setTextColor(0xffffffff);
			break;
		case 2:
			videotype = "mingshiketang";
			cate2.setBackgroundColor(0xffB7F6F5);
			cate1.setBackgroundColor(0xff86D4FD);
			cate_txt2.setTextColor(0xff000000);
			cate_txt1.setTextColor(0xffffffff);
			break;

		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_success: { // 第一次数据请求成功
				isOperation = true;
				downloader.setPauseWork(false);
				progressBarHide();
				// The list reference is replaced by the thread's result, and a new adapter below
				// is built on it.
				list = (List<AnimoOneDataModel>) msg.obj;
				// An empty or missing result leaves the existing adapter in place, so the grid
				// keeps whatever it last showed.
				if (list == null || list.size() == 0) {

				} else {
					// A full page of pageSize means more may follow, so a null placeholder row goes on
					// the end. For example, 12 items become 13 entries.
					if (list.size() >= pageSize) {
						isDownload = true;
						list.add(null);
					} else {
						isDownload = false;
					}
					mAdapter = new EducationAdapter(getApplicationContext(),
							list, downloader,videoType);
					educate_list.setAdapter(mAdapter);
				}

			}
				break;
			case get_new_success: { // 加载更多数据成功
				isOperation = true;
				// The flag signals that the last entry is the null placeholder, which is dropped
				// so the new rows follow the real ones. For example, 13 entries become 12, plus 12
				// new rows make 24, plus a placeholder make 25.
				if (mAdapter.isFlg()) {
					list.remove(list.get(list.size() - 1));
				}
				List<AnimoOneDataModel> dataList = (List<AnimoOneDataModel>) msg.obj;

				// A short page adds no placeholder and turns the flag off, which stops further
				// paging. For example, 12 rows plus 5 new ones make 17 entries.
				if (dataList.size() < pageSize) {
					list.addAll(dataList);
					mAdapter.setFlg(false);
					downloader.setPauseWork(false);
					mAdapter.notifyDataSetChanged();
				} else {
					list.addAll(dataList);
					list.add(null);
					mAdapter.setFlg(true);
					downloader.setPauseWork(false);
					mAdapter.notifyDataSetChanged();
				}
			}
				break;

			case get_error:
				downloader.setPauseWork(false);
				isOperation = true;
				if (page > 0) {
					page--; // the failed page is asked again on the next scroll
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..",
						Toast.LENGTH_SHORT).show();
				break;
			case get_null_data:
				downloader.setPauseWork(false);
				isOperation = true;
				progressBarHide();
				Toast.makeText(getApplicationContext(), "暂时没有数据", 1000).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The adapter is touched only when rows exist, which relies on get_success having created
	 * mAdapter whenever the list is non-empty.
	 */
	private void clearData() {
		int size = list.size();
		if (size > 0) {
			list.clear();
			mAdapter.notifyDataSetChanged();
			educate_list.setAdapter(mAdapter);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (list.get(position) == null) // the "load more" cell
				return;
			// Self-made programmes go straight to the player with only id, cover and type; the
			// other category opens a detail screen.
			if (videoType == "4") {
				// 自制节目
				AnimoOneDataModel modle = list.get(position);
				BookModel bookModel = new BookModel();
				bookModel.setBookid(modle.getId());
				bookModel.setImg_cover(modle.getVideoImgUrl());
				bookModel.setVideoType(videoType);
				Intent intent = new Intent(EducationVideoActivity.this,
						PlayVideoActivity.class);
				intent.putExtra("bookModel", bookModel);
				startActivity(intent);
			} else if (videoType == "5") {
				// 名师课堂
				AnimoOneDataModel modle = list.get(position);
				// Counts and names travel in BookModel slots whose setter names do not match their
				// content, so VideoDetailActivity must read them from these same slots.
				BookModel bookModel = new BookModel();
				bookModel.setBookid(modle.getId());
				bookModel.setSetname(modle.NurseryName);
				bookModel.setBookname(modle.TearchName);
				bookModel.setIsCenterPic(modle.VideoName);
				bookModel.setIsPicOrVideo(modle.ShareCounts);
				bookModel.setClassify(modle.TouPiaoCounts);
				bookModel.setReadDate(modle.SaveCounts);
				bookModel.setImg_cover(modle.getVideoImgUrl());
				bookModel.setVideoType(videoType);
				Intent intent = new Intent(EducationVideoActivity.this,
						VideoDetailActivity.class);
				intent.putExtra("bookModel", bookModel);
				startActivity(intent);
			}
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading is paused during a fling and resumed for any other scroll state.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				downloader.setPauseWork(true);
			} else {
				downloader.setPauseWork(false);
			}

			if (isOperation && isDownload) {

				// The next page loads only once scrolling stops on the last row and the
				// placeholder is present.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& mAdapter.isFlg()) {
					// Image work is paused and isOperation cleared, so later scroll events cannot
					// request again until the handler answers and sets it back.
					downloader.setPauseWork(true);
					isOperation = false;
					page++;
					GetEducationThread getEducationThread = new GetEducationThread(
							handler, page, pageSize, videotype);
					getEducationThread.start();
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private XiaobenxiongProgressDialog loading_dialog;

	/**
	 * 关闭进度条
	 */
	private void progressBarHide() {
		if (loading_dialog != null) {
			loading_dialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 */
	private void progressBarShow() {
		// A new dialog is created on every call and replaces the stored reference.
		loading_dialog = new XiaobenxiongProgressDialog(this,
				"正在加载中.........", R.anim.frame_meituan);
		loading_dialog.show();
	}
}
