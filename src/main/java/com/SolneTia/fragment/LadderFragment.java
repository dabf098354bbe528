/*
 * Shows a grid of animation videos filtered by an age group and one of three ladder tabs, loaded
 * page by page from a background thread. Tapping an age image or a drawer tab records the filter,
 * highlights one tab and calls getDataThread, which empties the list, resets the page to zero and
 * starts a GetVideoNewListThread. Results come back as Message codes to the shared handler, which
 * builds or extends the list and its adapter. Scrolling to the bottom while idle requests the next
 * page, and a trailing null element in bookModels stands for the "load more" cell. The host
 * activity must be a VideoNewActivity implementing IndexListener; it receives the handler and is
 * told when the right drawer opens or closes.
 */
package com.SolneTia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoNewActivity;
import com.SolneTia.adapter.VideoNewAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetVideoNewListThread;

import java.util.List;

/**
 * @类名： LadderFragment
 * @描述： 按年龄段和阶梯浏览动画
 */
public class LadderFragment extends Fragment implements OnClickListener {
	/**
	 * Message.what values handled by the handler: first page loaded, request failed, next page
	 * loaded, and empty result; code 1, also handled there, closes the drawer.
	 */
	public static final int get_video_success = 1001;
	public static final int get_video_error = 1002;
	public static final int get_add_video_success = 1003;
	public static final int get_date_is_null = 1004;

	private VideoNewActivity mActivity;

	/**
	 * Implemented by the host activity; onAttach casts it, and the drawer listener passes "true"
	 * when the right drawer opens and "false" when it closes.
	 */
	public interface IndexListener {
		void onIndexListener(String data);
	}

	private int mAgeType; // 当前的年龄段
	private View view;
	private DrawerLayout mDrawerLayout;
	private IndexListener mListener;
	private ImageView age_0, age_1_2, age_2_3, age_3_4, age_4_5, age_5_6, age_7;
	private TextView tab_title;
	// 右抽屉功能导航
	private ImageView tab_child_img1, tab_child_img2, tab_child_img3;
	private FrameLayout tab_frame1, tab_frame2, tab_frame3;
	private TextView tab_child_txt1, tab_child_txt2, tab_child_txt3;

	private RelativeLayout tab_titile_bg;

	private GridView video_list_gridview;
	private VideoNewAdapter videoAdapter;

	/**
	 * isOperation is false only while a next-page request is in flight, set by the scroll listener
	 * and reset by each of the four result codes; isDownload records whether the first page came
	 * back full, and both must be true before another page is requested.
	 */
	private boolean isOperation = true, isDownload = true;
	/**
	 * Page size sent with each request and the threshold for more data: a reply with 10 or more
	 * items gets a trailing null marker, a shorter one ends the list.
	 */
	public static final int pageSize = 10;

	/**
	 * Starts at 0 for each new filter, goes up by one per next-page request and back down by one
	 * if that request fails, so the same page is asked again.
	 */
	private int page = 0;// 当前页下标
	private List<BookModel> bookModels = null;
	private ImageDownloader downloader;// 图片加载工具类
	private XiaobenxiongProgressDialog loading_dialog;
	private String age;
    /**
     * getDataThread writes the tab number here so later pages keep the same tab; age, sent beside
     * it, is set only by the age image clicks.
     */
    private String ladder ="1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_new_tab_jt, container, false);
		initView();

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getContext(), "images");
		// 设置读取图片缓存文件占用的内存 1%
		cacheParams
               .setMemCacheSizePercent(0.01F);
		// 将缓存工具半初始化后实例化加载图片工具
		ImageLoadManager.instance().addImageCache(cacheParams);
		// This downloader is handed to each VideoNewAdapter and is paused and resumed by the
		// scroll listener and the handler.
		downloader = new ImageDownloader(getContext(), 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);

		return view;
	}

	/**
	 * 方法说明:初始化变量,初始化控件,初始化选项卡监听
	 */
	private void initView() {
		// 获取DrawerLayout对象
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		// Drawer open and close events are forwarded to the host activity through mListener, which
		// onAttach sets before the view is created.
		mDrawerLayout.setDrawerListener(listener);
		// 年龄段
		age_0 = (ImageView) view.findViewById(R.id.age_0);
		// The seven age images, the three tab frames and the title bar all send clicks to onClick;
		// the title bar has no case there, so its click changes nothing.
		age_0.setOnClickListener(this);
		age_1_2 = (ImageView) view.findViewById(R.id.age_1_2);
		age_1_2.setOnClickListener(this);
		age_2_3 = (ImageView) view.findViewById(R.id.age_2_3);
		age_2_3.setOnClickListener(this);
		age_3_4 = (ImageView) view.findViewById(R.id.age_3_4);
		age_3_4.setOnClickListener(this);
		age_4_5 = (ImageView) view.findViewById(R.id.age_4_5);
		age_4_5.setOnClickListener(this);
		age_5_6 = (ImageView) view.findViewById(R.id.age_5_6);
		age_5_6.setOnClickListener(this);
		age_7 = (ImageView) view.findViewById(R.id.age_7);
		age_7.setOnClickListener(this);

		// 设置导航抽屉的标题
		tab_title = (TextView) view.findViewById(R.id.tab_title);
		tab_child_txt1 = (TextView) view.findViewById(R.id.tab_child_txt1);
		tab_child_txt2 = (TextView) view.findViewById(R.id.tab_child_txt2);
		tab_child_txt3 = (TextView) view.findViewById(R.id.tab_child_txt3);

		tab_child_img1 = (ImageView) view.findViewById(R.id.tab_child_img1);
		tab_child_img2 = (ImageView) view.findViewById(R.id.tab_child_img2);
		tab_child_img3 = (ImageView) view.findViewById(R.id.tab_child_img3);

		tab_frame1 = (FrameLayout) view.findViewById(R.id.tab_frame1);
		tab_frame1.setOnClickListener(this);
		tab_frame2 = (FrameLayout) view.findViewById(R.id.tab_frame2);
		tab_frame2.setOnClickListener(this);
		tab_frame3 = (FrameLayout) view.findViewById(R.id.tab_frame3);
		tab_frame3.setOnClickListener(this);

		tab_titile_bg = (RelativeLayout) view.findViewById(R.id.tab_titile_bg);
		tab_titile_bg.setOnClickListener(this);

		video_list_gridview = (GridView) view
				.findViewById(R.id.video_list_gridview);

		// Scrolling drives paging and image pause/resume; item clicks open the player.
		video_list_gridview.setOnScrollListener(onScrollListener);
		video_list_gridview.setOnItemClickListener(clickListener);
	}

	/** 打开右侧抽屉并设置标题 **/
	private void openDrawerWay(int type) {
		// type is the age number 1 to 7 of the tapped image; any other value opens the drawer but
		// leaves the titles unchanged.
		mDrawerLayout.openDrawer(Gravity.RIGHT);
		switch (type) {
		case 1:
			tab_title.setText("1岁以下");
			tab_child_txt1.setText("亲子情感");
			tab_child_txt2.setText("发音启蒙");
			tab_child_txt3.setText("认知发展");
			break;
		case 2:
			tab_title.setText("1-2岁");
			tab_child_txt1.setText("咿呀学语");
			tab_child_txt2.setText("阅读习惯");
			tab_child_txt3.setText("观察认知");
			break;
		case 3:
			tab_title.setText("2-3岁");
			tab_child_txt1.setText("兴趣培养");
			tab_child_txt2.setText("性格培养");
			tab_child_txt3.setText("智力开发");
			break;
		case 4:
			tab_title.setText("3-4岁");
			tab_child_txt1.setText("健康心智");
			tab_child_txt2.setText("生活自理");
			tab_child_txt3.setText("想象记忆");
			break;
		case 5:
			tab_title.setText("4-5岁");
			tab_child_txt1.setText("习惯养成");
			tab_child_txt2.setText("乐于探索");
			tab_child_txt3.setText("情商培养");
			break;
		case 6:
			tab_title.setText("5-6岁");
			tab_child_txt1.setText("优秀品德");
			tab_child_txt2.setText("启发思考");
			tab_child_txt3.setText("勤奋勇敢");
			break;
		case 7:
			tab_title.setText("7岁以上");
			tab_child_txt1.setText("疯狂科学");
			tab_child_txt2.setText("文学熏陶");
			tab_child_txt3.setText("我爱学习");
			break;

		}
	}

	/** 默认时是状态 **/
	private void resetTabBg() {
		// Puts all three tabs in the unselected look: white text and the tab_ok background, one
		// Drawable instance shared by the three images.
		tab_child_txt1.setTextColor(0xffffffff);
		tab_child_txt2.setTextColor(0xffffffff);
		tab_child_txt3.setTextColor(0xffffffff);

		Drawable btnDrawable = getContext().getResources().getDrawable(
				R.drawable.tab_ok);
		tab_child_img1.setBackgroundDrawable(btnDrawable);
		tab_child_img2.setBackgroundDrawable(btnDrawable);
		tab_child_img3.setBackgroundDrawable(btnDrawable);
	}

	/** 点击的选中状态 **/
	private void resetTabBg1() {
		// Each resetTabBgN first clears all three tabs, then gives tab N the tab_no background and
		// the highlight text colour, so exactly one tab looks selected.
		resetTabBg();
		tab_child_img1.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.tab_no));
		tab_child_txt1.setTextColor(0xff4591a6);
	}

	private void resetTabBg2() {
		resetTabBg();
		tab_child_img2.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.tab_no));
		tab_child_txt2.setTextColor(0xff4591a6);
	}

	private void resetTabBg3() {
		resetTabBg();
		tab_child_img3.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.tab_no));
		tab_child_txt3.setTextColor(0xff4591a6);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both casts are needed, IndexListener for drawer events and VideoNewActivity to hand
			// over the handler; a failure of either is rethrown with the IndexListener message.
			mListener = (IndexListener) activity;
			mActivity =(VideoNewActivity) activity;
			// Gives the activity this fragment's handler; its code 1 case closes the right drawer,
			// as closeDrawerWay also does.
			mActivity.setHandler2(handler);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IndexListener");
		}
	}

	/**
	 * 方法说明: 访问后台的Handler
	 */
	Handler handler = new Handler() {
			
			  // Bound to the looper of the thread that built the fragment, so list and adapter
			  // changes from fetch results happen there and not on the fetch thread.
			  @Override 
			  public void handleMessage(Message msg) {
			  switch(msg.what){
			  case 1: //关闭抽屉
			    mDrawerLayout.closeDrawer(Gravity.RIGHT);
			    break;
			  
			  case get_video_success:// 动画图片获取成功
		                    isOperation = true;
		                    // The received list becomes the fragment's list and is changed in
		                    // place from here on: markers are added and removed and later pages
		                    // appended.
		                    bookModels = (List<BookModel>) msg.obj;
		                    // A null or empty first page stops here: the adapter and grid are not
		                    // replaced and isDownload keeps its previous value.
		                    if (bookModels == null || bookModels.size() == 0) {
		                        return;
		                    }
		                    // 判断是否有下一页
		                    if (bookModels.size() >= pageSize) {
		                        isDownload = true;
		                        bookModels.add(null);
		                    } else {
		                        isDownload = false;
		                    }
		                    videoAdapter = new VideoNewAdapter(getContext(), downloader,
		                            bookModels);
		                    video_list_gridview.setAdapter(videoAdapter);
		                    progressBarHide();
		                    video_list_gridview.setVisibility(View.VISIBLE);
		                    break;
		                case get_video_error:// 获取失败
		                    // 图片加载工具状态恢复
		                    downloader.setPauseWork(false);
		                    if (!isOperation) { // a next page failed: its marker back, the same page asked again
		                        page--;
		                        bookModels.add(null);
		                    }
		                    // isOperation returns to true on failure too, so the next idle scroll
		                    // to the bottom can retry the request.
		                    isOperation = true;
		                    // The adapter is still null if no first page has been shown yet.
		                    if (videoAdapter != null) {
		                        videoAdapter.notifyDataSetChanged();
		                    }
		                    progressBarHide();
		                   Toast.makeText(getContext(), "网络连接异常..",Toast.LENGTH_LONG).show();
		                    break;
		                case get_add_video_success:// 加载更多成功
		                    isOperation = true;
		                    // The scroll listener has already taken the marker off before
		                    // requesting, so this check only removes a null still at the end; any
		                    // exception in the block is swallowed and the list stays as far as it
		                    // got.
		                    try{
		                    	//如果有更多记录才执行更多{加载中}移除
		                        if(videoAdapter.isFlg() && bookModels.get(bookModels.size() - 1) == null){
		                        	//移除所有即加载更多{加载中}节点
		                        	bookModels.remove(bookModels.get(bookModels.size() - 1));	
		                        }
		                    	
		                        // Example with 10 items shown: a reply of 4 gives 14 items and
		                        // setFlg(false) ends paging; a reply of 10 gives 20 items plus a
		                        // new null marker (21 elements) and setFlg(true).
		                        List<BookModel> cModels = (List<BookModel>)msg.obj;
		                        //如果查询回来的数据小于每页条数则为最后（没有更多加载中）
		                        if(cModels.size() < pageSize){
		                        	//添加下一页的数据
		                        	bookModels.addAll(cModels);
		                        	// The scroll listener requires isFlg(), so false here stops
		                        	// further next-page requests.
		                        	videoAdapter.setFlg(false);
		                        	downloader.setPauseWork(false);
		                        	videoAdapter.notifyDataSetChanged();
		                        	
		                        //数据记录较多（加载更多{加载中}）
		                        }else{
		                            
		                            bookModels.addAll(cModels);
		                            bookModels.add(null);
		                            videoAdapter.setFlg(true);
		                            downloader.setPauseWork(false);
		                            videoAdapter.notifyDataSetChanged();
		                        }
		                    }catch (Exception e) {
		                    }
		                    break;
		                case get_date_is_null:
		                    // 图片加载工具状态恢复
		                    downloader.setPauseWork(false);
		                    if (!isOperation) { // the next page is empty: the list ends here
		                        // The marker was removed before the request, so only the flag
		                        // changes.
		                        videoAdapter.setFlg(false);
		                        videoAdapter.notifyDataSetChanged();
		                    }
		                    isOperation = true;
		                    // Also closes the loading dialog shown by getDataThread.
		                    progressBarHide();
		                    Toast.makeText(getContext(), "这个分类下暂时没有动画片哦..", Toast.LENGTH_SHORT).show();
		                    break;
			  }
			  }
	};
	/**
	 * 方法说明: 滑动事件
	 */
	OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading is paused during flings and resumed for touch scrolling and idle, so
			// downloads are not started for rows that only fly past.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				// 设置图片加载工具停止
				downloader.setPauseWork(true);
			} else {
				// 设置图片加载工具开始
				downloader.setPauseWork(false);
			}
			// 当不滚动时
			if (isOperation && isDownload
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// 判断是否滚动到底部
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& videoAdapter != null && videoAdapter.isFlg()) {
					// 设置图片加载工具停止启动
					downloader.setPauseWork(true);
					// Blocks another request until the handler reports a result, and tells the
					// error and empty cases that this was a next-page request.
					isOperation = false;
					// Example: after the first page, page goes from 0 to 1 and the request asks
					// for page 1 with the stored ladder and age.
					page++;
					// The last element is the null marker; it is removed before the request so
					// appended items follow the real ones, and the error case puts it back.
					try {
						// 移除加载更多标记
						if (null != bookModels) {
							bookModels.remove(bookModels.size() - 1);
						}
					} catch (Exception e) {
					}
					// 加载更多
					GetVideoNewListThread bookListThread = new GetVideoNewListThread(handler,
							ladder,age,page, pageSize,"ladder","","");
					// Replies reach the same handler as the first page, where isOperation being
					// false marks them as a next page.
					bookListThread.start();
					
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 方法说明: 点击事件
	 */
	OnItemClickListener clickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				                long id) {
			// position matches the index in bookModels because the adapter was built on this same
			// list, trailing null marker included.
			BookModel bookModel = bookModels.get(position);
			if (bookModel == null) // the "load more" cell
				return;
			// Video type "6" and the whole current list travel with the chosen item to
			// PlayVideoActivity; the list still ends with the null marker if more pages remain.
			bookModel.setVideoType("6");
			bookModel.setBookModels(bookModels);
			Intent intent = new Intent(getActivity(),
					PlayVideoActivity.class);
			intent.putExtra("bookModel", bookModel);
			startActivity(intent);
		}
	};

	/**
	 * 方法说明: 右侧抽屉监听
	 */
	DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerOpened(View drawerView) {
			mListener.onIndexListener("true");
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			mListener.onIndexListener("false");
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		@Override
		public void onDrawerStateChanged(int newState) {

		}
	};

	/**
	 * 方法说明: 启动线程
	 * 
	 * @param agetype
	 */
	private void getDataThread(int agetype, int tabtype) {
		// Starts a fresh first-page load for one age and tab: shows the loading dialog, empties
		// the current list, stores the age number and tab and requests page 0, whose reply goes to
		// the handler.
		progressBarShow();
		clearData();
		mAgeType = agetype;
		ladder = tabtype + ""; // the ladder asked for, also for the next pages
		// 切换分类后从第一页开始加载
		page = 0;
		// This request uses the numbers passed in, while next-page requests use the age and ladder
		// fields; onClick sets age before calling here, and the tab clicks pass mAgeType from the
		// last age click.
		GetVideoNewListThread bookListThread = new GetVideoNewListThread(handler,
				tabtype+"",agetype+"", page, pageSize,"ladder","","");
		bookListThread.start();
	}

	/**
	 * 方法说明: 清除数据
	 */
	@SuppressWarnings("null")
	private void clearData() {
		// The list is emptied in place so the adapter, which holds the same list, shows nothing
		// until a new first page replaces it; videoAdapter exists whenever bookModels has items,
		// since the first-page case builds it right after accepting a non-empty list.
		if (null != bookModels) {
			int i = bookModels.size();
			if (i > 0) {
				// removeAll with the list itself removes every element.
				bookModels.removeAll(bookModels);
				videoAdapter.notifyDataSetChanged();
				video_list_gridview.setAdapter(videoAdapter);
			}

		}
	}

	// 关闭抽屉
	public void closeDrawerWay() {
		// Closes the right drawer, the same as handler code 1.
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// An age image sets age, fills the drawer titles, selects tab 1 and loads page 0 for that
		// age; a tab frame keeps the current age and reloads for tab 1, 2 or 3. Example: tapping
		// age_2_3 then tab_frame2 requests age 3, ladder 2.
		switch (v.getId()) {
		case R.id.age_0:
			age="1";
			openDrawerWay(1);
			resetTabBg1();
			// get by age
			getDataThread(1, 1);
			break;
		case R.id.age_1_2:
			age="2";
			openDrawerWay(2);
			resetTabBg1();
			// get by age
			getDataThread(2, 1);
			break;
		case R.id.age_2_3:
			age="3";
			openDrawerWay(3);
			resetTabBg1();
			// get by age
			getDataThread(3, 1);
			break;
		case R.id.age_3_4:
			age="4";
			openDrawerWay(4);
			resetTabBg1();
			// get by age
			getDataThread(4, 1);
			break;
		case R.id.age_4_5:
			age="5";
			openDrawerWay(5);
			resetTabBg1();
			// get by age
			getDataThread(5, 1);
			break;
		case R.id.age_5_6:
			age="6";
			openDrawerWay(6);
			resetTabBg1();
			// get by age
			getDataThread(6, 1);
			break;
		case R.id.age_7:
			age="7";
			openDrawerWay(7);
			resetTabBg1();
			// get by age
			getDataThread(7, 1);
			break;
		case R.id.tab_frame1:
			ladder="1";
			resetTabBg1();
			// get by ptype
			getDataThread(mAgeType, 1);
			break;
		case R.id.tab_frame2:
			ladder="2";
			resetTabBg2();
			// get by ptype
			getDataThread(mAgeType, 2);
			break;
		case R.id.tab_frame3:
			ladder="3";
			resetTabBg3();
			// get by ptype
			getDataThread(mAgeType, 3);
			break;
		}

	}

	/**
	 * 隐藏进度条
	 */
	private void progressBarHide() {
		// Null until the first load, since the dialog is only created in progressBarShow.
		if (null != loading_dialog) {
			loading_dialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 */
	private void progressBarShow() {
		// A new dialog is made for each load; progressBarHide dismisses only the one most recently
		// shown.
		loading_dialog = new XiaobenxiongProgressDialog(getContext(),
				"正在加载中.........", R.anim.frame_meituan);
		loading_dialog.show();
	}

}
