/*
 * Shows a tab with seven category icons, two hot posts and one banner ad, loaded in the
 * background. onCreateView inflates the layout, sets up the image cache and downloader, binds the
 * views, then starts two threads that send their results to the handler. The handler fills the
 * post rows and the banner, and stores the post ids, category ids, ad link and ad title. The click
 * listeners added in onActivityCreated read those stored values, so they are null until the
 * matching data has arrived.
 */
package com.SolneTia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.R;
import com.SolneTia.activity.TieZiListActivity;
import com.SolneTia.activity.TieZiOneActivity;
import com.SolneTia.activity.WebViewActivity;
import com.SolneTia.model.AdModel;
import com.SolneTia.model.TieZiModel;
import com.SolneTia.thread.GetAdListThread;
import com.SolneTia.thread.GetHotTieZiThread;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends Fragment {

	private View view;

	private ImageView id_play_yuer, id_play_baobao, id_play_zaojiao,
			play_shishang, play_lvyou, play_bagua, play_shenghuo, play_more,play_hd_img;
	private TextView id_play_jrrt_title1, id_play_jrrt_fenlei1,
			id_play_jrrt_replay1, id_play_jrrt_title2, id_play_jrrt_fenlei2,
			id_play_jrrt_replay2,play_hd_text;
	private RelativeLayout id_play_tiezi_one, id_play_tiezi_two;
	private FrameLayout play_hd_framelayout;
	
	/**
	 * Written by the handler's get_success case and read by the two post-row click listeners.
	 */
	private String tzid_one, tzid_two;
	/**
	 * Taken from the first ad in get_Ad_success and used when the banner is clicked.
	 */
	private String type_one, type_two,weburl,title;

	private List<TieZiModel> tiezi_list = new ArrayList<TieZiModel>();
    private Intent intent = null;
	public ImageDownloader downloader;// 下载器
	public List<AdModel> ad_list = new ArrayList<AdModel>();
	/**
	 * Sent as the main picture content of the AdModel built when the banner is clicked.
	 */
	private String temptype="jingcaihuodong";
	// 成功获取到网络数据
	public static final int get_success = 1001;

	// 请求服务器失败
	public static final int get_error = 1002;

	// 没有抓取到数据
	public static final int get_null_data = 1004;

	// 成功获取到广告数据
	public static final int get_Ad_success = 1005;

	/**
	 * Handles results from the worker threads: msg.what picks the case, and msg.obj carries the
	 * list for both success cases.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功获取到网络数据
			case get_success:
				// Unchecked cast: the hot-post thread must put a List<TieZiModel> in msg.obj.
				tiezi_list = (List<TieZiModel>) msg.obj;

				// The list must hold at least one post. A single post fills only the first row;
				// the second keeps its texts.
				tzid_one = tiezi_list.get(0).getId();
				id_play_jrrt_title1.setText((tiezi_list.get(0)).getTitle());
				type_one = tiezi_list.get(0).getQzid();
				// Converts the numeric circle id into a category name through setTieZiView.
				id_play_jrrt_fenlei1
						.setText(setTieZiView((tiezi_list.get(0)).getQzid()));
				id_play_jrrt_replay1.setText((tiezi_list.get(0)).getRelplayCounts());
				if (tiezi_list.size() < 2)
					break;

				tzid_two = tiezi_list.get(1).getId();
				id_play_jrrt_title2.setText((tiezi_list.get(1)).getTitle());
				type_two = tiezi_list.get(1).getQzid();
				id_play_jrrt_fenlei2
						.setText(setTieZiView((tiezi_list.get(1)).getQzid()));
				id_play_jrrt_replay2.setText((tiezi_list.get(1)).getRelplayCounts());
				break;
			// 没有抓取到数据
			case get_null_data:
				// With no data, both post rows keep the texts they already show.
				break;
			// 请求服务器失败
			case get_error:
				Toast.makeText(getActivity(), "网络连接异常..", Toast.LENGTH_SHORT)
						.show();
				break;
			// 成功获取到广告数据
			case get_Ad_success:
				// Any exception, such as get(0) on an empty ad list, is swallowed here, so the
				// banner image, text, weburl and title keep their previous values.
				try {
					ad_list = (List<AdModel>) msg.obj;
					weburl=ad_list.get(0).getMainPicOutURL();
					title=ad_list.get(0).getMainPicTitle();
					// Appending the current time in milliseconds gives a different URL on every
					// call.
					downloader.loadImage((ad_list.get(0).getMainPictureLargURL())+"?time="+System.currentTimeMillis(),play_hd_img);
					play_hd_text.setText(ad_list.get(0).getMainPicTitle());
				} catch (Exception e) {

				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.tab02, container, false);
		// 开启网络加载图片,对图片进行缓存
		ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		imageCacheParams.setMemCacheSizePercent(0.01f); // 设缓存大小为1%

		// 向ImageLoadManager添加图片缓存
		ImageLoadManager.instance().addImageCache(imageCacheParams);
		// The downloader must exist before the ad thread starts, because the get_Ad_success case
		// calls it.
		downloader = new ImageDownloader(getActivity(), 500);
		downloader.setLoadingImage(R.drawable.book_default_bg);
		// Views are bound before the threads start, so the handler never sees null TextViews.
		initView();
		GetHotTieZiThread getHotTieZiThread = new GetHotTieZiThread(handler);
		getHotTieZiThread.start();
		GetAdListThread getAdListThread = new GetAdListThread(handler,"3","play_fragment");
		getAdListThread.start();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached here, after onCreateView has run initView, so every view field is
		// already set.
		initEvent();
	}

	/**
	 * Looks up every widget inside the inflated view, so it must run after view has been assigned.
	 */
	private void initView() {
		id_play_yuer = (ImageView) view.findViewById(R.id.id_play_yuer);
		id_play_baobao = (ImageView) view.findViewById(R.id.id_play_baobao);
		id_play_zaojiao = (ImageView) view.findViewById(R.id.id_play_zaojiao);
		play_shishang = (ImageView) view.findViewById(R.id.id_play_shishang);
		play_lvyou = (ImageView) view.findViewById(R.id.id_play_lvyou);
		play_bagua = (ImageView) view.findViewById(R.id.id_play_bagua);
		play_shenghuo = (ImageView) view.findViewById(R.id.id_play_shenghuo);
		play_more = (ImageView) view.findViewById(R.id.id_play_more);
		play_hd_img=(ImageView) view.findViewById(R.id.id_play_hd_img);
		play_hd_text=(TextView) view.findViewById(R.id.id_play_hd_text);
		play_hd_framelayout=(FrameLayout) view.findViewById(R.id.id_play_hd_framelayout);
		

		id_play_jrrt_title1 = (TextView) view
				.findViewById(R.id.id_play_jrrt_title1);
		id_play_jrrt_fenlei1 = (TextView) view
				.findViewById(R.id.id_play_jrrt_fenlei1);
		id_play_jrrt_replay1 = (TextView) view
				.findViewById(R.id.id_play_jrrt_replay1);
		id_play_jrrt_title2 = (TextView) view
				.findViewById(R.id.id_play_jrrt_title2);
		id_play_jrrt_fenlei2 = (TextView) view
				.findViewById(R.id.id_play_jrrt_fenlei2);
		id_play_jrrt_replay2 = (TextView) view
				.findViewById(R.id.id_play_jrrt_replay2);

		id_play_tiezi_one = (RelativeLayout) view
				.findViewById(R.id.id_play_tiezi_one);
		id_play_tiezi_two = (RelativeLayout) view
				.findViewById(R.id.id_play_tiezi_two);

	}

	/**
	 * Parses t as an int and returns the category name for 1 to 7. A null or non-numeric t makes
	 * Integer.valueOf throw; the exception is ignored and i stays 1, so "abc" gives "育儿交流". "4"
	 * gives "时尚丽人", and "9" matches no case and returns null.
	 */
	private String setTieZiView(String t) {
		String name = null;
		int i = 1;
		try {
			i = Integer.valueOf(t);
		} catch (Exception e) {

		}
		switch (i) {
		case 1:
			name = "育儿交流";
			break;
		case 2:
			name = "宝宝秀场";
			break;
		case 3:
			name = "幼儿早教";
			break;
		case 4:
			name = "时尚丽人";
			break;
		case 5:
			name = "旅游户外";
			break;
		case 6:
			name = "娱乐八卦";
			break;
		case 7:
			name = "职场生活";
			break;
		}
		return name;
	}

	/**
	 * Opens the post list for one category. type is "1" to "7", the same numbering that
	 * setTieZiView decodes. The intent is kept in the field.
	 */
	private void toActivity(String type) {
		intent = new Intent(getActivity(), TieZiListActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Opens one post, passing its id and circle id, both taken from the hot-post data.
	 */
	private void toActivity(String tzid, String qzid) {
		Intent intent = new Intent(getActivity(), TieZiOneActivity.class);
		intent.putExtra("id", tzid);
		intent.putExtra("type", qzid);
		startActivity(intent);
	}

	private void initEvent() {
		
		// Rebuilds an AdModel from the stored title and weburl instead of reusing ad_list. The
		// model is sent to WebViewActivity as the "ad" extra.
		play_hd_framelayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				AdModel ad = new AdModel();
				ad.setMainPicTitle(title);
				ad.setMainPicOutURL(weburl);
				ad.setMainPicContent(temptype);
				Intent adIntent = new Intent(getActivity(),
				WebViewActivity.class);
				adIntent.putExtra("ad", ad);
				startActivity(adIntent);
			}
		});
		// Uses the first post's ids. These stay null if no hot-post data has arrived yet.
		id_play_tiezi_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toActivity(tzid_one, type_one);

			}
		});
		// If only one post arrived, tzid_two and type_two are still null when this row is clicked.
		id_play_tiezi_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toActivity(tzid_two, type_two);
			}
		});

		// The seven category icons map in order to types "1" through "7", matching the names in
		// setTieZiView.
		id_play_yuer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("1");
			}
		});
		id_play_baobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("2");
			}
		});
		id_play_zaojiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("3");
			}
		});
		play_shishang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("4");
			}
		});
		play_lvyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("5");
			}
		});
		play_bagua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("6");
			}
		});
		play_shenghuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toActivity("7");
			}
		});
		// The more button opens no screen and only shows a message.
		play_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(getActivity(), "敬请期待", 1000).show();
			}
		});
	}
}
