/*
 * Shows the user's posts in a LoadListView. onCreate reads the "temtype" extra and the user id
 * from UserDatas, and sets up an image downloader and the header and list. It then starts
 * GetTieZiMeThread with the handler, temtype and user id. The list stays empty until the handler
 * receives a result code; on get_success it builds a TieZiAdapter over the delivered list. Tapping
 * a row opens TieZiOneActivity for that post.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.adapter.TieZiAdapter;
import com.SolneTia.model.TieZiModel;
import com.SolneTia.override.LoadListView;
import com.SolneTia.thread.GetTieZiMeThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's posts, loaded once in onCreate. The pull-up and pull-down callbacks only
 * end the list's loading state.
 */
public class TieZiMeActivity extends BaseActivity implements LoadListView.ILoadListener,LoadListView.IReflashListener {
	
	/**
	 * 自定义的ListView控件
	 */
	private LoadListView metiezi_listview;

	/**
	 * Created only in the get_success case; get_new_success calls onDataChange on it, so that code
	 * has to arrive after a get_success.
	 */
	private TieZiAdapter metieZiAdapter;

	/**
	 * 二级页面头部
	 */
	private View top;
	
	private Button btn_au_quit;
	//背景
	private ImageView pink_sawtooth;
	
	private ImageView top_title;

	private RelativeLayout top_title_relativelayout;
	
	/**
	 * 图片下载类
	 */
	private ImageDownloader downloader;
	
	/**
	 * ListView显示时动画
	 */
	private LayoutAnimationController controller;
	private Animation animation;
	

	/**
	 * Starts empty and is replaced, not filled, by the list carried in a get_success message;
	 * get_new_success then adds to that same list.
	 */
	private List<TieZiModel> metiezi_list=new ArrayList<TieZiModel>();

	private ProgressBar metiezi_progressBar;
	
	/**
	 * Chooses where get_new_success puts new items; nothing in this class sets it, so it stays
	 * false and items go to the end.
	 */
	private Boolean isPullState=false;	
	
	private String userId,temtype;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_me_activity);
		
		// Both the request thread and the header title depend on this extra; a missing extra gives
		// null, which setTop treats like any value other than "1".
		temtype=getIntent().getStringExtra("temtype");
		userId=UserDatas.getUserId(getApplicationContext());
		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,"images");
        cacheParams.setMemCacheSizePercent(0.01f); // 设置ImageCache内存大小
        ImageLoadManager.instance().addImageCache(cacheParams);
        downloader=new ImageDownloader(this,300);//后面为默认宽度
        downloader.setLoadingImage(R.drawable.tiezi_touxiang);
		
		initView();
		
		
		// The handler field was built with the main thread's looper, so results are handled on the
		// UI thread; initView must run first because the handler touches the list and the progress
		// bar.
		GetTieZiMeThread getTieZiMeThread=new GetTieZiMeThread(handler, temtype, userId);
		getTieZiMeThread.start();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		setTop();
		//ListView控件加载,设置加载回调方法
		metiezi_listview=(LoadListView) findViewById(R.id.id_me_tiezi_listviews);
		// This activity is both the pull-up listener (setInterface) and the pull-down listener
		// (setPullInterface); see onLoad and onReflash.
		metiezi_listview.setInterface(this);
		metiezi_listview.setPullInterface(this);
		//ListView中Item点击后调用方法
		metiezi_listview.setOnItemClickListener(MyOnItemClickListener);
		//数据加载圆形进度条
		metiezi_progressBar=(ProgressBar) findViewById(R.id.id_me_tiezi_progressBars);
		
		setListViewAnimation();
		
	}
	
	/**
	 * ListView显示时的动画
	 */
	private void setListViewAnimation() {
		animation = new AlphaAnimation(0.0f, 1.0f);//参数从完全透明到完全显示
		animation.setDuration(500);
		//参数（动画，取值）  取值 影响动画所有项的播放
		controller = new LayoutAnimationController(animation, 1);
		// With a delay of 1, each row's 500 ms fade starts one full duration after the previous
		// row's: row 0 at 0 ms, row 1 at 500 ms, row 2 at 1000 ms, in list order.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		metiezi_listview.setLayoutAnimation(controller);		
	}
	
    /**
     * 设置二级页面头部信息
     */
    @SuppressLint("NewApi")
	private void setTop() {
    	//获取top节点（导出topLayout）
    	top=findViewById(R.id.me_tiezi_top);
    	//获取退出按钮
		btn_au_quit=(Button) top.findViewById(R.id.top_break2);
		//给button按钮设置selector
		btn_au_quit.setBackground(newSelector(this.btn_au_quit,R.drawable.quit,R.drawable.quit_p));
		
		// The activity acts as the click listener; its onClick finishes the screen when this
		// button's id comes in.
		btn_au_quit.setOnClickListener(this);
		
		top_title_relativelayout=(RelativeLayout)top.findViewById(R.id.top_title_relativelayout2);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
		
		top_title=(ImageView)top.findViewById(R.id.top_title2);
		// A temtype of "1" gets the first title image; every other value, null included, gets the
		// second.
		if("1".equals(temtype)){
			top_title.setImageResource(R.drawable.mesendtz_title);
		}else{
			top_title.setImageResource(R.drawable.merplaytz_title);
		}
		
		pink_sawtooth=(ImageView)top.findViewById(R.id.pink_sawtooth2);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
    }
	
	/**
	 * ListViewItem点击事件
	 */
	AdapterView.OnItemClickListener MyOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
						// Row positions run one ahead of list indices, so a tap at position 3
						// opens metiezi_list.get(2).
						TieZiModel tieziModel=metiezi_list.get(pos-1);
						
						Intent intent=new Intent(getApplicationContext(),TieZiOneActivity.class);
						// TieZiOneActivity reads these as its "id" and "type" extras: the post id,
						// and the qzid that picks its section label and reply query.
						intent.putExtra("id", tieziModel.getId());
						intent.putExtra("type", tieziModel.getQzid());
						startActivity(intent);
		}
		
	};
	
	
	
	/**
	 * 数据进度条隐藏
	 */
	private void progressBarHide(){
		metiezi_progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * 数据进度条显示
	 */
	private void progressBarShow(){
		metiezi_progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * handler消息处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// Each case matches one of the constants at the bottom of the class; any other code is
			// ignored.
			switch (msg.what) {
			case get_success:
				//加载图片下载线程启动
				downloader.setPauseWork(false);
				metiezi_list=(List<TieZiModel>) msg.obj;
				metieZiAdapter=new TieZiAdapter(getApplicationContext(),metiezi_list,downloader);
				metiezi_listview.setAdapter(metieZiAdapter);
				progressBarHide();
				break;
			case get_error:
				//加载图片下载线程启动
				downloader.setPauseWork(false);
				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_SHORT).show();
				break;
			case get_new_success:
				//加载图片下载线程启动
				downloader.setPauseWork(false);
				List<TieZiModel> new_tiezi_list=(List<TieZiModel>) msg.obj;
				// With isPullState true each item is inserted at index 0, so a batch [a, b] added
				// to [x, y] gives [b, a, x, y]; otherwise it gives [x, y, a, b].
				for(TieZiModel m:new_tiezi_list){
					if(isPullState){
						metiezi_list.add(0, m);
					}else{
						metiezi_list.add(m);
					}
				}
				metieZiAdapter.onDataChange(metiezi_list);
				break;
			case get_null_data:
				//加载图片下载线程启动
				downloader.setPauseWork(false);
				Toast.makeText(getApplicationContext(), "没有新帖", 1000).show();
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * 上拉回调方法
	 */
	@Override
	public void onLoad() {
		metiezi_listview.loadComplete();
	}
	
	/**
	 * 下拉刷新回调方法
	 */
	@Override
	public void onReflash() {
		metiezi_listview.reflashComplete();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break2:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Values the handler switches on in msg.what; TieZiOneActivity uses the same numbers for its
	 * first four codes.
	 */
	public static final int get_success=1001;
	public static final int get_error=1002;
	public static final int get_new_success=1003;
	public static final int get_null_data=1004;
}
