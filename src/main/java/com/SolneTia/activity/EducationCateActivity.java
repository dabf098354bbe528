/*
 * Shows a grid of videos for one category, picked by the "type" intent extra, and pages through
 * them as the user scrolls. onCreate sets up the image downloader and calls IntiData, which starts
 * a fetch thread for page 0; the threads answer through handler with one of the message codes
 * below. The first page replaces the list and builds a new adapter, and each later page is
 * appended to the same list. A trailing null entry marks that another page may exist. isOperation
 * blocks a new request until the handler has answered the previous one, and tapping a real item
 * opens the player.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.SolneTia.activity.R;
import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.adapter.EducationAdapter;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetEducationThread;
import com.SolneTia.thread.GetMingShiNewThread;

import java.util.ArrayList;
import java.util.List;

public class EducationCateActivity extends BaseActivity{
	/**
	 * Message codes the fetch threads post to handler: get_success replaces the whole list,
	 * get_new_success appends a page, and the other two only report a failure or an empty result.
	 */
	public static final int get_success=1001;
	public static final int get_error=1002;
	public static final int get_new_success=1003;
	public static final int get_null_data=1004;
	/**
	 * A page with at least this many items means more may follow; type "10" asks for 20 per page
	 * but is still measured against 12.
	 */
	public final static int pageSize=12;
    private String type;//类别
    private ImageView btn_back;
    private TextView titletxt;
	private XiaobenxiongProgressDialog loading_dialog;
	private GridView video_list_gridview;
	private EducationAdapter mAdapter;
	private ImageDownloader downloader;
	/**
	 * False while a next-page request is pending; every handler case sets it back to true.
	 */
	private boolean isOperation = true;
	/**
	 * Records whether the first page was full; when false, scrolling to the bottom never requests
	 * more.
	 */
	private boolean isDownload = true;
	private String cate;//小白熊分类ID 每个板块开始界面
	private String mytype;//我自己分类ID  视频列表页面
	/**
	 * Shared by the handler, the adapter and the click listener, and may end with one null
	 * placeholder cell.
	 */
	private List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();
	/**
	 * Zero-based index of the last page requested.
	 */
	private int page=0;
	@SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_success:
				isOperation = true;
				downloader.setPauseWork(false);
				progressBarHide();
				// The adapter is built on this same list object, so later addAll calls show up
				// after notifyDataSetChanged.
				list = (List<AnimoOneDataModel>) msg.obj;
				if(list!=null){
					// An empty first page leaves no adapter set, so mAdapter stays null.
					if(list.size()==0){
						return;
					}
					// For example, 12 items become 13 entries, the last being the null
					// placeholder.
					if(list.size()>=pageSize){
						isDownload = true;
						list.add(null);
					}else{
						isDownload = false;
					}
					mAdapter = new EducationAdapter(getApplicationContext(),list, downloader,type);
					if("10".equals(type)){
						video_list_gridview.setNumColumns(4);
					}
	    	        video_list_gridview.setAdapter(mAdapter);
				}
				break;
            case get_error:
            	downloader.setPauseWork(false);
            	isOperation = true;
            	// The page counter is stepped back, so the failed page is requested again on the
            	// next scroll to the bottom.
            	if(page>0){
            		page=page-1;// the failed page is asked again on the next scroll
            	}
            	if(mAdapter!=null){
            		mAdapter.notifyDataSetChanged();
            	}
	    		progressBarHide();
	    		Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_SHORT).show();
            	break;
            case get_new_success:
            	isOperation = true;
				try {
					// When the flag is set, the last entry is the null placeholder, and it must go
					// before the new items are appended.
					if(mAdapter.isFlg()){
	    				list.remove(list.get(list.size()-1));
	    			}
	    			List<AnimoOneDataModel> dataList = (List<AnimoOneDataModel>)msg.obj;
	    			// For example, 5 new items are appended with no placeholder and the flag is
	    			// cleared, which stops further fetches; 12 items are followed by a new
	    			// placeholder.
	    			if(dataList.size()<pageSize){
	        			list.addAll(dataList);
	        			mAdapter.setFlg(false);
	            		downloader.setPauseWork(false);
	        			mAdapter.notifyDataSetChanged();
	    			}else{
	        			list.addAll(dataList);
	        			list.add(null);
	        			mAdapter.setFlg(true);
	            		downloader.setPauseWork(false);
	        			mAdapter.notifyDataSetChanged();
	    			}
				} catch (Exception e) {
				}
            	break;
            case get_null_data:
            	downloader.setPauseWork(false);
            	isOperation = true;
	    		progressBarHide();
	    		Toast.makeText(getApplicationContext(), "暂时没有数据", 1000).show();
            	break;
			}
		};
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.ed_cate_activity);
    	progressBarShow();//加载显示进度框
    	IntiView();
    	// The intent must carry a "type" string extra; if it is missing, getStringExtra returns
    	// null and toString throws.
    	type = getIntent().getStringExtra("type").toString().trim();
    	ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getApplicationContext(), "images");
        cacheParams.setMemCacheSizePercent(0.01f);
        ImageLoadManager.instance().addImageCache(cacheParams);
        downloader = new ImageDownloader(getApplicationContext(),300);
        downloader.setLoadingImage(R.drawable.book_default_bg);
        // This runs after downloader is created because every handler case uses downloader.
        IntiData(type);
    }
    private void IntiData(final String type){
    	// On the first call the list is still empty, so nothing is cleared.
    	clearData();
    	mytype = type;
		// Types 1 to 9 fetch by type through GetMingShiNewThread. Type 10 uses the same thread
		// with 20 per page. Types 11 and 12 fetch by the cate string through GetEducationThread.
		// Any other type starts no request, so the loading dialog stays shown.
		if("1".equals(type)){//数学
			cate="zizhijiemu";
			titletxt.setText("数学启蒙");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("2".equals(type)){//英语
			cate="mingshiketang";
			titletxt.setText("英语启蒙");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("3".equals(type)){//识字与阅读
			cate="zizhijiemu";
			titletxt.setText("识字与阅读");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("4".equals(type)){//拼音启蒙
			cate="mingshiketang";
			titletxt.setText("拼音启蒙");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("5".equals(type)){//语言启蒙
			cate="zizhijiemu";
			titletxt.setText("语言启蒙");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("6".equals(type)){//蒙纸学画
			cate="mingshiketang";
			titletxt.setText("蒙纸学画");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("7".equals(type)){//手工达人
			cate="zizhijiemu";
			titletxt.setText("手工达人");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("8".equals(type)){//全脑思维
			cate="mingshiketang";
			titletxt.setText("全脑思维");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("9".equals(type)){//国学启蒙
			cate="zizhijiemu";
			titletxt.setText("国学启蒙");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
			get.start();
		}
		if("10".equals(type)){//名师
			cate="mingshiketang";
			titletxt.setText("名师");
			GetMingShiNewThread get = new GetMingShiNewThread(handler,page,20,type);
			get.start();
		}
		if("11".equals(type)){//自制节目
			// Type 11 overrides mytype, and that value is later stored on each clicked model.
			mytype="18";
			cate="zizhijiemu";
			titletxt.setText("自制节目");
			GetEducationThread get = new GetEducationThread(handler,page,pageSize,cate);
			get.start();
		}
		if("12".equals(type)){//名师课堂
			cate="mingshiketang";
			titletxt.setText("名师课堂");
			GetEducationThread get = new GetEducationThread(handler,page,pageSize,cate);
			get.start();
		}
    }
	/**
	 * Does nothing when no dialog has been created.
	 */
	private void progressBarHide() {
    	if(loading_dialog!=null){
    		loading_dialog.dismiss();
    	}
	}
    private void progressBarShow() {
    	loading_dialog = new XiaobenxiongProgressDialog(this,"正在加载中.........",R.anim.frame_meituan);
    	loading_dialog.show();
	}
	private void IntiView() {
		// The activity itself receives the back button click, which onClick below handles.
		btn_back = (ImageView)findViewById(R.id.btn_back);btn_back.setOnClickListener(this);
		titletxt = (TextView)findViewById(R.id.titletxt);
		video_list_gridview = (GridView)findViewById(R.id.video_list_gridview);
		video_list_gridview.setOnScrollListener(onScrollListener);
		video_list_gridview.setOnItemClickListener(clickListener);
	}
	private void clearData() {
		if(list!=null){
			int length = list.size();
			if(length>0){
				list.removeAll(list);
				mAdapter.notifyDataSetChanged();
				video_list_gridview.setAdapter(mAdapter);
			}
		}
		
	}
	@SuppressLint("NewApi")
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 快速滑动时暂停加载图片
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				downloader.setPauseWork(true);
			} else {
				downloader.setPauseWork(false);
			}
			// A next page is requested only when no request is pending, the first page was full,
			// scrolling has stopped, the last cell (the placeholder) is visible, and the adapter
			// flag is set.
			if(isOperation){
				if(!isDownload){
					return;
				}
				// 判断是否滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if(view.getLastVisiblePosition() == view.getCount() - 1) {
						if(mAdapter.isFlg() == false){
							return;
						}
						// Images pause and further requests are blocked until the handler answers
						// this one.
						downloader.setPauseWork(true);
						isOperation = false;
						page=page+1;
						// The thread and page size are chosen the same way as in IntiData, so
						// paging stays consistent with the first request.
						if("11".equals(type)||"12".equals(type)){
							GetEducationThread get = new GetEducationThread(handler,page,pageSize,cate);
							get.start();
						}else if("10".equals(type)){
							GetMingShiNewThread get = new GetMingShiNewThread(handler,page,20,type);
							get.start();
						}else{
							GetMingShiNewThread get = new GetMingShiNewThread(handler,page,pageSize,type);
							get.start();
						}
					}
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes list directly because the adapter is built on that same list.
			AnimoOneDataModel model = list.get(position);
			if (model == null) // the "load more" cell
				return;
			// mytype is passed as both the type and the cate of the model.
			model.setMyType(mytype);
			model.setMyCate(mytype);
			Intent intent = new Intent(EducationCateActivity.this,EdcationPlayVideoActivity.class);
			// The model is sent as an intent extra, so AnimoOneDataModel must be Serializable or
			// Parcelable.
			intent.putExtra("myvideomodel", model);
			startActivity(intent);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
