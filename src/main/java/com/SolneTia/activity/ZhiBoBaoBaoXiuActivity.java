/*
 * Shows a paged grid of items for one type, fetched by GetZhiBoBaoBaoXiuListThread and reported to
 * handler with one of four message codes. onCreate reads the "type" extra, sets up the image cache
 * and downloader, and IntiData asks for page 0. The handler builds the adapter from the first page
 * and appends later pages to the same list. The scroll listener asks for the next page when the
 * grid stops at its last cell while the adapter's flag is set. A trailing null entry in list marks
 * the loading cell, and isOperation blocks a second request while one is running.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.adapter.ZhiBoBaoBaoXiuAdapter;
import com.SolneTia.model.ZbBaoBaoModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetZhiBoBaoBaoXiuListThread;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoBaoBaoXiuActivity extends BaseActivity {
	public static final int get_success = 1001, get_error = 1002,
			get_new_success = 1003, get_null_data = 1004;
	/**
	 * Also the last-page test: a later page with fewer than 12 items ends paging.
	 */
	public static final int pageSize = 12;
	private XiaobenxiongProgressDialog loading_dialog;// 加载提示
	private ImageView btn_back;// 返回按钮
	private TextView titletxt;// 顶部标题
	private GridView video_list_gridview;// 显示列表
	/**
	 * isOperation is false from the start of a next-page request until the handler gets any reply.
	 * isDownload is never changed in this class.
	 */
	private boolean isOperation = true, isDownload = true;
	private ImageDownloader downloader;
	/**
	 * Index of the last requested page. It is incremented before each scroll request, so the first
	 * scroll request asks for page 1.
	 */
	private int page = 0;
	private ZhiBoBaoBaoXiuAdapter mAdapter;
	/**
	 * Replaced by the first page's list in get_success. The adapter wraps that same object, so
	 * appends in get_new_success appear after notifyDataSetChanged.
	 */
	private List<ZbBaoBaoModel> list = new ArrayList<ZbBaoBaoModel>();
	private String type;
	private String mytype;
	private String cate;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_success:
				isOperation = true;
				downloader.setPauseWork(false);
				list = (List<ZbBaoBaoModel>) msg.obj;
				// An empty or null first page builds no adapter, and the loading dialog is not
				// dismissed here.
				if (list == null || list.size() == 0) {
					;
				} else {
					// Both branches append the null placeholder. A full first page of 12 items
					// therefore gives 13 entries, the last one null.
					if (list.size() >= pageSize) {
						list.add(null);
					} else {
						list.add(null);
					}
					mAdapter = new ZhiBoBaoBaoXiuAdapter(getApplicationContext(),
							list, downloader, type);
					video_list_gridview.setAdapter(mAdapter);
					progressBarHide();
				}
				break;
			case get_error:
				downloader.setPauseWork(false);
				isOperation = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_SHORT)
						.show();
				break;
			case get_new_success:
				isOperation = true;
				try {
					// When the flag is set, the last entry is the null placeholder, and it is
					// removed before appending. Fewer than pageSize new items means there are no further
					// pages, so the flag is cleared and no new placeholder is added.
					if (mAdapter.isFlg()) {
						// remove(Object) drops the first element equal to the last one. For the
						// null placeholder, that is the first null in the list.
						list.remove(list.get(list.size() - 1));
					}
					List<ZbBaoBaoModel> models = (List<ZbBaoBaoModel>) msg.obj;
					// Example: 12 new items are appended, followed by a new null placeholder, and
					// the flag is set to true. 5 new items are appended with no placeholder, and
					// the flag is cleared, so scrolling requests no more pages.
					if (models.size() < pageSize) {
						list.addAll(models);
						mAdapter.setFlg(false);
						downloader.setPauseWork(false);
						mAdapter.notifyDataSetChanged();
					} else {
						list.addAll(models);
						list.add(null);
						mAdapter.setFlg(true);
						downloader.setPauseWork(false);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					;
				}
				break;
			case get_null_data:
				downloader.setPauseWork(false);
				isOperation = true;
				progressBarHide();
				Toast.makeText(getApplicationContext(), "暂时没有数据", 1000)
						.show();
				break;
			}
		}
	};
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling pauses image downloads, and any other scroll state resumes them.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				downloader.setPauseWork(true);
			} else {
				downloader.setPauseWork(false);
			}
			if (isOperation && isDownload) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// On an idle stop, this checks whether the last cell is visible. With 13
					// entries, that means position 12 is visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (mAdapter.isFlg()) {
							// Downloads stay paused and requests stay blocked until the handler
							// receives a reply. Every message code sets isOperation back to true
							// and resumes the downloader.
							downloader.setPauseWork(true);
							isOperation = false;
							page++;
							GetZhiBoBaoBaoXiuListThread get = new GetZhiBoBaoBaoXiuListThread(
									handler, page, pageSize, type);
							get.start();
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes list directly, because the adapter was built on this list.
			ZbBaoBaoModel li = list.get(position);
			// 末尾的加载占位项没有数据
			if (li == null) {
				return;
			}
			// The item's link is sent as an ACTION_VIEW intent, so the system chooses the app that
			// opens it.
			String url1 = li.getUrllink();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url1);
			intent.setData(content_url);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ed_cate_activity);
		progressBarShow();
		IntiView();
		// The launching intent must carry a "type" string extra. A null extra throws here, on
		// toString.
		type = getIntent().getStringExtra("type").toString().trim();
		// A memory cache of 1 percent named "images" is registered with ImageLoadManager before
		// the downloader is created.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getApplicationContext(), "images");
		cacheParams.setMemCacheSizePercent(0.01f);// 设置缓存的大小
		ImageLoadManager.instance().addImageCache(cacheParams);
		downloader = new ImageDownloader(getApplicationContext(), 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);
		IntiData(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * type is copied into mytype and cate. The values "1" to "3" set the title text, and any other
	 * value keeps the layout's title.
	 */
	private void IntiData(String type) {
		clearData();
		mytype = type;
		cate = type;
		if ("1".equals(type)) {
			titletxt.setText("生活养育直播");
		}
		if ("2".equals(type)) {
			titletxt.setText("儿童学习直播");
		}
		if ("3".equals(type)) {
			titletxt.setText("宝宝秀场");
		}
		// The first request asks for page 0 with the same pageSize as later pages.
		GetZhiBoBaoBaoXiuListThread get = new GetZhiBoBaoBaoXiuListThread(
				handler, 0, pageSize, type);
		get.start();
	}

	/**
	 * In onCreate the list is still empty, so nothing happens. The rest only runs when entries
	 * already exist.
	 */
	private void clearData() {
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				list.removeAll(list);
				mAdapter.notifyDataSetChanged();
				video_list_gridview.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * The activity itself is the back button's click listener, and onClick finishes the activity.
	 */
	private void IntiView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		titletxt = (TextView) findViewById(R.id.titletxt);
		video_list_gridview = (GridView) findViewById(R.id.video_list_gridview);
		video_list_gridview.setOnScrollListener(onScrollListener);
		video_list_gridview.setOnItemClickListener(clickListener);
	}

	private void progressBarHide() {
		if (loading_dialog != null) {
			loading_dialog.dismiss();
		}
	}

	/**
	 * A new dialog is created on each call, and progressBarHide dismisses the most recent one.
	 */
	private void progressBarShow() {
		loading_dialog = new XiaobenxiongProgressDialog(this, "正在加载中.........",
				R.anim.frame_meituan);
		loading_dialog.show();
	}
}
