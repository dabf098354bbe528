/*
 * Shows a list of category tags and two paged video grids, one of recommendations and one for the
 * tag the user picks, which opens the right drawer. Worker threads post their results to the
 * shared handler, and its message codes decide which list is filled or extended; loading the tags
 * leads straight into loading the first recommendation page. Each grid can end in a null entry
 * that acts as a load-more cell. Scrolling to rest on that cell removes it, advances that grid's
 * page and starts a request; the reply appends either a full page plus a new null cell, or a short
 * page with none. isOperation allows one paging request at a time, and isTuiJian records which
 * grid it was for.
 */
package com.SolneTia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoNewActivity;
import com.SolneTia.adapter.VideoNewAdapter;
import com.SolneTia.adapter.VideoQSAdapter;
import com.SolneTia.model.BookClassModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetQsTagThread;
import com.SolneTia.thread.GetQsTuiJianThread;
import com.SolneTia.thread.GetVideoNewListByTagThread;
import com.SolneTia.widget.tagviewlib.Tag;
import com.SolneTia.widget.tagviewlib.TagListView;
import com.SolneTia.widget.tagviewlib.TagView;

import java.util.ArrayList;
import java.util.List;

public class QingShangFragment  extends Fragment implements View.OnClickListener, TagListView.OnTagClickListener{
	private View view;
	private ImageDownloader downloader;
	private TagListView tagListView;
	private List<Tag> mTags = new ArrayList<Tag>();
	private TextView title_txt;
	private String mTag;

	private XiaobenxiongProgressDialog loading_dialog;
	private GridView video_list_gridview;
	/**
	 * Per-tag videos and recommendations; a null last entry marks that another page can be asked
	 * for, and taps on it are ignored.
	 */
	private List<BookModel> bookModels=null;
	private List<BookModel> bookModelsTuiJian=null;
	private List<BookClassModel> li=null;

	/**
	 * False while a next-page request is out; each video or recommendation reply sets it back to
	 * true, so the scroll listeners start only one request at a time.
	 */
	private boolean isOperation = true;
	/**
	 * Whether the first per-tag page was full; only get_video_success sets it, and later pages
	 * stop paging through the adapter flag instead.
	 */
	private boolean isDownload = true;
	private boolean isDownloadtj = true;//推荐列表还有下一页
	private boolean isTuiJian = false;//下一页请求的是推荐列表
	/**
	 * Zero-based page indexes sent with the next request; a failed next-page request steps them
	 * back by one so the same page is asked for again.
	 */
	private int page =0;
	private int pagetj =0;

	private VideoNewAdapter videoAdapter;
	private VideoQSAdapter mVideoAdapter;

	private ImageView btn_hyh;
	private VideoNewActivity mActivity;
	private QIndexListener mListener;

	private DrawerLayout mDrawerLayout;

	private GridView video_list_gridview2;

	/**
	 * Message codes the worker threads post to handler; the handler also takes code 1, which
	 * closes the right drawer.
	 */
	public static final int get_tag_success=10011;
	public static final int get_tuijian_success=10012;
	public static final int get_video_success=1001;
	public static final int get_video_error=1002;
	public static final int get_add_video_success=1003;
	public static final int get_add_tuijian_success=10013;
	public static final int get_date_is_null=1004;
	/**
	 * Page sizes sent with each request; a reply of this many items is taken to mean more pages
	 * exist.
	 */
	public static final int pageSize=10;
	public static final int pageSizetj=16;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_new_tab_qs, container, false);
		initView();
		InitEvent();
		//图片缓存
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "images");
		cacheParams.setMemCacheSizePercent(0.01f); // Set memory cache to 1% of mem class
		ImageLoadManager.instance().addImageCache(cacheParams);
		downloader = new ImageDownloader(getContext(), 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);

		//获取分类标签
		GetQsTagThread tagThread=new GetQsTagThread(handler,"");
		// Its reply, get_tag_success, fills the tag list and then requests the first
		// recommendation page.
		tagThread.start();
		return view;
	}

	private void InitEvent() {}
	/**
	 * The lookups need view to be inflated already, so onCreateView calls this right after
	 * inflate.
	 */
	private void initView() {
		mDrawerLayout= (DrawerLayout) view.findViewById(R.id.drawer_layout);
		//监听抽屉的打开与关闭
		mDrawerLayout.setDrawerListener(listener);
		tagListView = (TagListView)view.findViewById(R.id.tagview);
		tagListView.setOnTagClickListener(this);

		video_list_gridview=(GridView)view.findViewById(R.id.video_list_gridview);
		video_list_gridview.setOnScrollListener(onScrollListener);
		video_list_gridview.setOnItemClickListener(clickListener);

		video_list_gridview2=(GridView)view.findViewById(R.id.video_list_gridview2);
		video_list_gridview2.setOnScrollListener(onScrollListener2);
		video_list_gridview2.setOnItemClickListener(clickListener2);

		btn_hyh=(ImageView)view.findViewById(R.id.btn_hyh);
		btn_hyh.setOnClickListener(this);
		title_txt=(TextView)view.findViewById(R.id.title_txt);
	}
	/**
	 * The host must be both a QIndexListener and a VideoNewActivity, or a ClassCastException is
	 * thrown; it receives handler so it can post messages here, such as code 1 to close the
	 * drawer.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (QIndexListener) activity;
			mActivity=(VideoNewActivity) activity;
			mActivity.setHandler3(handler);
		  } catch (ClassCastException e) {
			  throw new ClassCastException(activity.toString()
			                + " must implement IndexListener");
		  }	
	}
	/**
	 * Adds one checked Tag per category, with the id parsed from the code value (for example "12"
	 * gives id 12; a non-numeric value throws NumberFormatException). It appends rather than
	 * replaces, so a reload must clear mTags first.
	 */
	private void setUpData(List<BookClassModel> data) {
		for (int i = 0; i < data.size(); i++) {
			int id = Integer.valueOf(data.get(i).getCodeValue());
			Tag tag = new Tag();
            tag.setId(id);
            tag.setChecked(true);
            tag.setTitle(data.get(i).getCodeName());
            mTags.add(tag);
		}		
	}
	
	/**
	 * Bound to the looper of the thread that builds the fragment, so results from the worker
	 * threads touch the views only here.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 1:
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				break;
			case get_tag_success:
				li=(List<BookClassModel>)msg.obj;
				setUpData(li);
				tagListView.setTags(mTags);
				// Recommendations are requested only after the tags arrive, starting from pagetj.
				GetQsTuiJianThread tjThread=new GetQsTuiJianThread(handler,"",pagetj,pageSizetj);
				tjThread.start();
				break;
			case get_tuijian_success:
				isOperation=true;
				bookModelsTuiJian=(List<BookModel>)msg.obj;
				if(bookModelsTuiJian!=null&&bookModelsTuiJian.size()!=0){
					//数据满一页时末尾加一个空项，表示还有更多
					if(bookModelsTuiJian.size()>=pageSizetj){
						isDownloadtj=true;
						bookModelsTuiJian.add(null);
					}else{
						isDownloadtj=false;
					}
					mVideoAdapter=new VideoQSAdapter(getContext(), downloader, bookModelsTuiJian);
					video_list_gridview2.setAdapter(mVideoAdapter);
				}
				break;
			case get_add_tuijian_success:
				isOperation=true;
				// Any exception while merging is caught and dropped, leaving the list as it stood.
				try {
					// Drops a null cell still at the end so the new page follows the real items;
					// the scroll listener has usually removed it already.
					if(mVideoAdapter.isFlg()&&bookModelsTuiJian.get(bookModelsTuiJian.size()-1)==null){
						bookModelsTuiJian.remove(bookModelsTuiJian.get(bookModelsTuiJian.size()-1));
					}
					List<BookModel> li=(List<BookModel>)msg.obj;
					// A short page, such as 5 of 16, ends the list: the adapter flag goes false,
					// so onScrollListener2 stops paging. A full page re-adds the null cell and
					// keeps the flag true. Both paths resume image loading, which was paused when
					// the request went out.
					if(li.size()<pageSizetj){
						bookModelsTuiJian.addAll(li);
						mVideoAdapter.setFlg(false);
						downloader.setPauseWork(false);
						mVideoAdapter.notifyDataSetChanged();
					}else{
						bookModelsTuiJian.addAll(li);
						bookModelsTuiJian.add(null);
						mVideoAdapter.setFlg(true);
						downloader.setPauseWork(false);
						mVideoAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {}
				break;	
			case get_video_success:
				isOperation=true;
				bookModels=(List<BookModel>)msg.obj;
				if(bookModels!=null&&bookModels.size()!=0){
					//数据满一页时末尾加一个空项，表示还有更多
					if(bookModels.size()>=pageSize){
						isDownload=true;
						bookModels.add(null);
					}else{
						isDownload=false;
					}
					videoAdapter=new VideoNewAdapter(getContext(), downloader, bookModels);
					video_list_gridview.setAdapter(videoAdapter);
					progressBarHide();
					video_list_gridview.setVisibility(View.VISIBLE);
				}
				break;
			case get_date_is_null:
				// Reached for an empty first page and for an empty next page. Only the second
				// case, where isOperation is still false, turns off paging for the grid that
				// isTuiJian names.
				downloader.setPauseWork(false);
				if(!isOperation){ // the next page is empty: that list ends here
					if(isTuiJian){mVideoAdapter.setFlg(false);mVideoAdapter.notifyDataSetChanged();}
					else{videoAdapter.setFlg(false);videoAdapter.notifyDataSetChanged();}
				}
				isOperation=true;
				progressBarHide();
				Toast.makeText(getContext(), "这个分类下暂时没有动画片哦..", Toast.LENGTH_SHORT).show();
				break;
			case get_add_video_success:
				isOperation=true;
				try {
					if(videoAdapter.isFlg()&&bookModels.get(bookModels.size()-1)==null){
						bookModels.remove(bookModels.get(bookModels.size()-1));
					}
					List<BookModel> li=(List<BookModel>)msg.obj;
					if(li.size()<pageSize){
						bookModels.addAll(li);
						videoAdapter.setFlg(false);
						downloader.setPauseWork(false);
						videoAdapter.notifyDataSetChanged();
					}else{
						bookModels.addAll(li);
						bookModels.add(null);
						videoAdapter.setFlg(true);
						downloader.setPauseWork(false);
						videoAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {}
				break;
			case get_video_error:
				downloader.setPauseWork(false);
				if(!isOperation){ // a next page failed: its footer back, the same page asked again
					if(isTuiJian){pagetj--;bookModelsTuiJian.add(null);mVideoAdapter.notifyDataSetChanged();}
					else{page--;bookModels.add(null);}
				}
				isOperation=true;
				// The per-tag adapter is refreshed on any error once it exists, so a restored null
				// cell shows again.
				if(videoAdapter!=null){
					videoAdapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(getContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
        }
    };
    
    /**
     * Tells the host when the drawer opens or closes, passing "true" or "false".
     */
    DrawerLayout.DrawerListener listener=new DrawerLayout.DrawerListener() {
		
		@Override
		public void onDrawerStateChanged(int newState) {

		}
		
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}
		
		@Override
		public void onDrawerOpened(View drawerView) {
			mListener.QonIndexListener("true");
		}
		
		@Override
		public void onDrawerClosed(View drawerView) {
			mListener.QonIndexListener("false");
		}
	};
	
	/**
	 * Per-tag grid: opens the player with the tapped model, which gets video type "6" and a
	 * reference to the whole list.
	 */
	AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BookModel bookModel=bookModels.get(position);
			if(bookModel==null)return; // the "load more" cell
			// 视频类型
			bookModel.setVideoType("6");
			bookModel.setBookModels(bookModels);
			Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
			intent.putExtra("bookModel", bookModel);
			startActivity(intent);
		}
	};
	/**
	 * Pauses image loading during a fling and resumes it otherwise. When scrolling stops with the
	 * last entry (the null cell) visible, no request out and more pages expected, it removes the
	 * cell, advances page and requests the next page of mTag. The reply comes back as
	 * get_add_video_success, get_date_is_null or get_video_error.
	 */
	AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//判断在滚动时不下载图片，再滚动结束后下载图片
			if(scrollState==SCROLL_STATE_FLING){//滚动的时候
				downloader.setPauseWork(true);//暂停加载
		   	}else{
		   		downloader.setPauseWork(false);//加载图片
			}
			
			
			if(isOperation&&isDownload&&scrollState==SCROLL_STATE_IDLE&&
					view.getLastVisiblePosition()==(view.getCount()-1)){
				if(videoAdapter.isFlg()){
					downloader.setPauseWork(true);
					isOperation=false;
					isTuiJian=false;
					page++;
					if(bookModels!=null){
						bookModels.remove(bookModels.size()-1);
					};
					GetVideoNewListByTagThread tagThread=new GetVideoNewListByTagThread(handler,mTag,page,pageSize);
					tagThread.start();
				}	
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * Same scheme for the recommendation grid, using pagetj, isDownloadtj and the mVideoAdapter
	 * flag, with replies as get_add_tuijian_success.
	 */
	AbsListView.OnScrollListener onScrollListener2=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//判断在滚动时不下载图片，再滚动结束后下载图片
			if(scrollState==SCROLL_STATE_FLING){//滚动的时候
				downloader.setPauseWork(true);//暂停加载
		   	}else{
		   		downloader.setPauseWork(false);//加载图片
			}
			//SCROLL_STATE_IDLE:当屏幕停止滚动
			if(isOperation&&isDownloadtj&&
					scrollState==SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==(view.getCount()-1)){
				if(mVideoAdapter.isFlg()){
					downloader.setPauseWork(true);
					isOperation=false;
					isTuiJian=true;
					pagetj++;
					if(bookModelsTuiJian!=null){
						bookModelsTuiJian.remove(bookModelsTuiJian.size()-1);
					}
					GetQsTuiJianThread qsThread=new GetQsTuiJianThread(handler,"",pagetj,pageSizetj);
					qsThread.start();
				}	
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * Recommendation grid: unlike the per-tag grid, the model is not handed the list.
	 */
	AdapterView.OnItemClickListener clickListener2=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BookModel bookModel=bookModelsTuiJian.get(position);
			if(bookModel==null)return; // the "load more" cell
			// 视频类型
			bookModel.setVideoType("6");
			Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
			intent.putExtra("bookModel", bookModel);
			startActivity(intent);
		}
	};
	
	/**
	 * Reloading clears the old tags first because setUpData appends; the tag reply then leads into
	 * page zero of the recommendations.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hyh:
			clearClassTag();
			pagetj=0; // the recommendations come again from their first page
			GetQsTagThread tagThread=new GetQsTagThread(handler,"");
			tagThread.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order matters: clearData sets page back to 0 before the request reads it, and mTag is kept
	 * so the scroll listener can ask for later pages of the same tag.
	 */
	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		mTag=tag.getId()+"";
		title_txt.setText(tag.getTitle());
		mDrawerLayout.openDrawer(Gravity.RIGHT);
		progressBarShow();
		clearData();
		GetVideoNewListByTagThread tagThread=new GetVideoNewListByTagThread(handler,tag.getId()+"",page,pageSize);
		tagThread.start();
	}
	//清空数据
	private void clearData() {
		page=0; // a new tag starts at its first page
		// Empties the list in place and sets the adapter again, so the old tag's videos are not
		// shown while the new tag loads.
		if(bookModels!=null){
			int size=bookModels.size();
			if(size>0){
				bookModels.removeAll(bookModels);
				videoAdapter.notifyDataSetChanged();
				video_list_gridview.setAdapter(videoAdapter);			
			}	
		}			
	}  
	//清空分类标签
	private void clearClassTag() {
		if(mTags!=null){
			int size=mTags.size();
			if(size>0){
				tagListView.removeAllViews();
				mTags.clear();		
			}
		}
	}
	//隐藏加载对话框
    private void progressBarHide(){
		// Only the latest dialog is dismissed, since progressBarShow builds a new one on each
		// call.
		if(loading_dialog!=null){
		   loading_dialog.dismiss();
		}
	}
	//显示加载对话框
	private void progressBarShow(){
		 loading_dialog = new XiaobenxiongProgressDialog(getContext(), "正在加载中.........", R.anim.frame_meituan);
		 loading_dialog.show();
	}
	/**
	 * Implemented by the host; the drawer listener calls it with "true" or "false".
	 */
	public interface QIndexListener {
        public void QonIndexListener(String flg);
    }
}
