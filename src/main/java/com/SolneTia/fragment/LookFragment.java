/*
 * Shows a tab with an auto-scrolling ad carousel and two panels that open other content.
 * onCreateView starts GetAdListThread with the handler and inflates the layout. When the handler
 * gets get_Ad_success, it builds one ImageView per ad, collects indicator dots and attaches the
 * adapter to the pager. While the fragment is started, ScrollTask raises currentItem every three
 * seconds and posts an empty message, and the handler moves the pager there unless a drag is under
 * way. Page selection sets imagepostion, which the tap listener uses to pick the ad to open in
 * WebViewActivity.
 */
package com.SolneTia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.R;
import com.SolneTia.activity.WebViewActivity;
import com.SolneTia.adapter.MyLookFragmentAdapter;
import com.SolneTia.model.AdModel;
import com.SolneTia.override.ChildViewPager;
import com.SolneTia.thread.GetAdListThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LookFragment extends Fragment {
	/**
	 * Message code the handler treats as a delivered ad list; any other code only repositions the
	 * pager.
	 */
	public static final int get_Ad_success = 1005;
	private String temptype = "jingcaihuodong";// 点击图片新闻的对象
	private ChildViewPager viewPager;
	/**
	 * Ad index of the page last selected, written by changeDotsBg and read by the tap listener; it
	 * stays 0 until a page is selected.
	 */
	private int imagepostion;// 用于点击图片时获得跳转下标值
	/**
	 * Pager position the carousel aims at; it starts at 5000, ScrollTask advances it and
	 * onPageSelected overwrites it with the page actually shown.
	 */
	private int currentItem = 5000;
	private List<ImageView> imageViews;
	private List<View> dots;
	public ImageDownloader downloader;// 异步加载图片的对象
	/**
	 * Recreated in onStart and shut down in onStop, so ScrollTask ticks only while the fragment is
	 * started.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	public MyLookFragmentAdapter pageAdapter;
	private FrameLayout lunboframeLayout;
	private LinearLayout weiguanwangLayout;
	private LinearLayout mamawuLayout;
	private LinearLayout weiguanwangLayout2;
	private View lineView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The downloader is created before the ad thread starts, because the handler uses it as
		// soon as the list arrives.
		InitImageLoader();
		GetAdListThread getAdListThread = new GetAdListThread(handler, "2",
				"look_fragment");
		getAdListThread.start();
		// Kept in the field view because the handler later looks up the pager and the dots inside
		// it.
		view = inflater.inflate(R.layout.tab01, container, false);
		return view;
	}

	/**
	 * 初始化ImageLoader
	 */
	private void InitImageLoader() {
		ImageCache.ImageCacheParams imageParams = new ImageCache.ImageCacheParams(getActivity(),
				"images");
		imageParams.setMemCacheSizePercent(0.01f);
		// Registers the cache params with the shared manager singleton; this call repeats on every
		// onCreateView.
		ImageLoadManager.instance().addImageCache(imageParams);
		downloader = new ImageDownloader(getActivity(), 500);
	}

	// 用户正在拖动时为true，暂停自动轮播
	boolean nowAction = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These views are looked up in the hosting activity rather than in this fragment's own
		// view, so they must be in the activity's hierarchy once it is created.
		lineView = getActivity().findViewById(R.id.id_weisq_line);
		lunboframeLayout = (FrameLayout) getActivity().findViewById(
				R.id.lookfragment_layout);
		weiguanwangLayout = (LinearLayout) getActivity().findViewById(
				R.id.id_weiguanwang_layout);
		weiguanwangLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdModel ad = new AdModel();
				// A fixed link that does not come from the ad list; WebViewActivity receives it
				// inside the AdModel passed as the "ad" extra.
				ad.setMainPicOutURL("http://microsite.example/home?origin_openid=OPENID_PLACEHOLDER&owner_openid=OPENID_PLACEHOLDER");
				ad.setMainPicContent("weiguanwang");
				Intent adIntent = new Intent(getActivity(),
						WebViewActivity.class);
				adIntent.putExtra("ad", ad);
				startActivity(adIntent);
			}
		});
		mamawuLayout = (LinearLayout) getActivity().findViewById(
				R.id.id_parent_layout);
		mamawuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the carousel and both panels first, so only the fragment placed in
				// lookfragment_layout_r shows; the public LayoutShow reverses this.
				LayoutHide();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				ZhihuifumuFragment zhihuifumuFragment = new ZhihuifumuFragment();
				transaction.replace(R.id.lookfragment_layout_r, zhihuifumuFragment);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.commit();

			}
		});
	}

	private void LayoutHide() {
		lineView.setVisibility(View.GONE);
		lunboframeLayout.setVisibility(View.GONE);
		weiguanwangLayout.setVisibility(View.GONE);
		mamawuLayout.setVisibility(View.GONE);
	}

	public void LayoutShow() {
		lineView.setVisibility(View.VISIBLE);
		lunboframeLayout.setVisibility(View.VISIBLE);
		weiguanwangLayout.setVisibility(View.VISIBLE);
		mamawuLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart() {
		// A new executor is made on each start because the one shut down in onStop cannot be
		// reused; the first tick comes after 1 s, then one every 3 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,
				TimeUnit.SECONDS);// 页面可见时轮播图开始滚动
		super.onStart();
	}

	@Override
	public void onStop() {
		// 将轮播图滚动关掉
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 异步获得数据List<AdModel>后，更新ViewPager上的内容
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_Ad_success:
				// 页面已离开（Fragment已脱离Activity）时不再创建图片
				if (getActivity() == null)
					break;
				// The list from the thread replaces the initial empty list; the tap listener and
				// the repositioning block below both read it.
				ad_list = (List<AdModel>) msg.obj;
				imageViews = new ArrayList<ImageView>();
				// 给图片控件赋图片
				downloader.setLoadingImage(R.drawable.book_default_bg);
				for (int i = 0; i < ad_list.size(); i++) {
					ImageView imageView = new ImageView(getActivity());
					// Appending the current time gives each load a URL not requested before.
					String imageurl = ad_list.get(i).getMainPictureLargURL()
							+ "?time=" + System.currentTimeMillis();
					// 激活URL加载
					downloader.loadImage(imageurl, imageView);

					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViews.add(imageView);
				}
				// 获得底下的圆点视图
				dots = new ArrayList<View>();
				// The inner switch depends only on the list size, so each pass adds the same dots
				// again; changeDotsBg resets every entry, so repeats do not change the result.
				for (int i = 0; i < ad_list.size(); i++) {
					// Only five dot views exist, so one to five ads get dots. With more ads, no
					// dots are collected and none is marked.
					switch (ad_list.size()) {
					case 1:
						dots.add(view.findViewById(R.id.v_dot0));
						view.findViewById(R.id.v_dot1).setVisibility(View.GONE);
						view.findViewById(R.id.v_dot2).setVisibility(View.GONE);
						view.findViewById(R.id.v_dot3).setVisibility(View.GONE);
						view.findViewById(R.id.v_dot4).setVisibility(View.GONE);
						break;
					case 2:
						dots.add(view.findViewById(R.id.v_dot0));
						dots.add(view.findViewById(R.id.v_dot1));
						view.findViewById(R.id.v_dot2).setVisibility(View.GONE);
						view.findViewById(R.id.v_dot3).setVisibility(View.GONE);
						view.findViewById(R.id.v_dot4).setVisibility(View.GONE);
						break;
					case 3:
						dots.add(view.findViewById(R.id.v_dot0));
						dots.add(view.findViewById(R.id.v_dot1));
						dots.add(view.findViewById(R.id.v_dot2));
						view.findViewById(R.id.v_dot3).setVisibility(View.GONE);
						view.findViewById(R.id.v_dot4).setVisibility(View.GONE);
						break;
					case 4:
						dots.add(view.findViewById(R.id.v_dot0));
						dots.add(view.findViewById(R.id.v_dot1));
						dots.add(view.findViewById(R.id.v_dot2));
						dots.add(view.findViewById(R.id.v_dot3));
						view.findViewById(R.id.v_dot4).setVisibility(View.GONE);
						break;
					case 5:
						dots.add(view.findViewById(R.id.v_dot0));
						dots.add(view.findViewById(R.id.v_dot1));
						dots.add(view.findViewById(R.id.v_dot2));
						dots.add(view.findViewById(R.id.v_dot3));
						dots.add(view.findViewById(R.id.v_dot4));
						break;
					default:
						break;
					}
				}

				// 设置适配器，更新图片列表和圆点,初始化VIEW里面内容
				viewPager = (ChildViewPager) view.findViewById(R.id.vp);
				pageAdapter = new MyLookFragmentAdapter(imageViews);
				viewPager.setCurrentItem(536870911);// 设置起始页面
				// The start page is then set by the block after the switch, which moves the pager
				// to currentItem.
				viewPager.setAdapter(pageAdapter);
				viewPager.setOnPageChangeListener(new MyPageChangeListener());
				viewPager.setOnSingleTouchListener(new MyOnSingleTouchListener());

				break;
			default:
				break;
			}
			// Runs for every message, including ScrollTask's empty ones whose what is 0, so the
			// pager is moved only on the handler's thread. Example: the first tick raises
			// currentItem from 5000 to 5001; with five ads the pager jumps to 5002, with four or
			// fewer it goes to 5001. Exceptions, such as a null viewPager when the fragment
			// detached before the list arrived, are swallowed.
			try {
				if (currentItem == 5001) {
					if (ad_list.size() > 4) {
						viewPager.setCurrentItem(currentItem + 1);
					} else {
						viewPager.setCurrentItem(currentItem);
					}
				} else {
					viewPager.setCurrentItem(currentItem);
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Starts empty, so code that reads it before the thread replies sees zero ads instead of null.
	 */
	public List<AdModel> ad_list = new ArrayList<AdModel>();
	/**
	 * Root view from onCreateView; the handler searches it for the pager and the dots.
	 */
	public View view = null;

	// 当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
			// The settling state leaves nowAction unchanged, so auto-scroll stays paused until the
			// pager comes to rest.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				nowAction = false;
			}
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				nowAction = true;
			}
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// Syncing currentItem with the shown page makes the next tick continue from where a
			// swipe stopped. The modulo maps the large position to an ad index, e.g. 5003 with 4
			// ads gives 3.
			currentItem = position;
			changeDotsBg(currentItem % imageViews.size());
		}

		/**
		 * 改变点的状态
		 * 
		 * @param currentitem
		 */
		private void changeDotsBg(int currentitem) {
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
			// 把当前的点标记下来
			imagepostion = currentitem;
			// Skips indexes past the collected dots; with six ads dots is empty and nothing is
			// marked, yet imagepostion still holds the ad index.
			if (currentitem < dots.size())
				dots.get(currentitem).setBackgroundResource(R.drawable.dot_focused);
		}
	}

	// 执行轮播图切换任务
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// 广告尚未加载完成时跳过，避免异常导致定时任务被取消
			if (viewPager == null) {
				return;
			}
			// Runs on the executor thread; it only advances currentItem and posts a message, and
			// leaves moving the pager to the handler.
			synchronized (viewPager) {
				if (!nowAction) {
					currentItem = currentItem + 1;
					handler.obtainMessage().sendToTarget(); 
				}
			}
		}
	}

	/**
	 * 当viewpager中图片被点击时执行的操作
	 * 
	 */
	private class MyOnSingleTouchListener implements ChildViewPager.OnSingleTouchListener {
		@Override
		public void onSingleTouch() {
			// imagepostion is the ad index of the page last selected, so it picks the matching
			// entry in ad_list.
			int i = imagepostion;
			String weburl = ad_list.get(i).getMainPicOutURL();
			String title = ad_list.get(i).getMainPicTitle();
			// The URL is rejected when it is the literal text "null", a real null or empty, and a
			// toast is shown instead of opening a page.
			if (!"null".equals(weburl) && weburl != null && !"".equals(weburl)) {
				AdModel ad = new AdModel();
				ad.setMainPicTitle(title);
				ad.setMainPicOutURL(weburl);
				// temptype tags the click as coming from the carousel, unlike the "weiguanwang"
				// tag used by the fixed panel link.
				ad.setMainPicContent(temptype);
				Intent adIntent = new Intent(getActivity(),
						WebViewActivity.class);
				adIntent.putExtra("ad", ad);
				startActivity(adIntent);
			} else {
				Toast.makeText(getActivity(), "敬请期待", 1000).show();
			}
		}
	}
}
