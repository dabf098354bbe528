/*
 * Shows one section of posts, chosen by the "type" intent extra, in a LoadListView that pages in
 * blocks of pageSize. GetTieZiThread workers are given handler and report back with one of the
 * four get_ codes; the first load replaces the list and adapter, while later pages and
 * pull-to-refresh results are merged into tiezi_list and pushed to the existing adapter. onLoad
 * and onReflash wait two seconds, pause image loading, set page and isPullState, and start a
 * worker; every handler case lifts that pause again. The header views are filled from the same
 * type value by setTieZiView.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.adapter.TieZiAdapter;
import com.SolneTia.model.TieZiListModel;
import com.SolneTia.model.TieZiModel;
import com.SolneTia.override.LoadListView;
import com.SolneTia.thread.GetTieZiThread;

import java.util.ArrayList;
import java.util.List;

public class TieZiListActivity extends BaseActivity implements LoadListView.ILoadListener,LoadListView.IReflashListener {
	
    /**
     * Values of Message.what that handler acts on.
     */
    public static final int get_new_success = 1003;
	public static final int get_null_data = 1004;
	public static final int get_success = 1001;
	public static final int get_error = 1002;
	public static final int pageSize = 20;

	/**
	 * Zero-based page index sent with each request; reset to 0 by the first load and by refresh,
	 * raised by one on each onLoad.
	 */
	private int page = 0;

	private String type;
	
	/**
	 * Set by onLoad (false) or onReflash (true) just before a request, and read when
	 * get_new_success arrives to choose between prepending and appending.
	 */
	private Boolean isPullState = false;


	private ImageView tiezi_imgtitle;
	private TextView tiezi_txttitle;
	private TextView tiezi_lookcount;
	private TextView tiezi_replaycount;

	private LoadListView tiezi_listview;

	private ProgressBar tiezi_progressBar;

	private Animation animation;
	private LayoutAnimationController controller;

	/**
	 * Replaced by get_success with the fetched list, then grown in place by get_new_success; item
	 * clicks index into it.
	 */
	private List<TieZiModel> tiezi_list = new ArrayList<TieZiModel>();
	private TieZiAdapter tieZiAdapter;
	
	private ImageDownloader downloader;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			TieZiListModel list;
			switch (msg.what) {
			// First page: the counts and the list come from the response, and a fresh adapter
			// replaces any earlier one.
			case get_success:
				downloader.setPauseWork(false);
				list = (TieZiListModel) msg.obj;
				tiezi_lookcount.setText(list.getLookcounts());
				tiezi_replaycount.setText(list.getReplaycounts());
				tiezi_list = list.getTiezidatalist();
				tieZiAdapter = new TieZiAdapter(getApplicationContext(),
						tiezi_list, downloader);
				tiezi_listview.setAdapter(tieZiAdapter);
				progressBarHide();
				break;
			case get_error:
				downloader.setPauseWork(false);
				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_SHORT).show();
				break;
			case get_new_success:
				downloader.setPauseWork(false);
				list = (TieZiListModel) msg.obj;
				List<TieZiModel> new_tiezi_list = list.getTiezidatalist();
				// When prepending, each item is inserted at index 0 in turn, so a batch [a, b]
				// ends up as [b, a, ...old]; appending keeps the batch order.
				for (TieZiModel m : new_tiezi_list) {
					if(isPullState){
						tiezi_list.add(0,m);
					}else{
						tiezi_list.add(m);
					}
				}
				// Relies on the adapter created by an earlier get_success.
				tieZiAdapter.onDataChange(tiezi_list);
				break;
			case get_null_data:
				downloader.setPauseWork(false);
				Toast.makeText(getApplicationContext(), "没有新帖,可以发帖", 1000)
						.show();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The position is read one lower, so list position 1 opens tiezi_list index 0; the
			// post id and the section type go to the detail screen.
			TieZiModel tieziModel = tiezi_list.get(pos - 1);
			Intent intent = new Intent(getApplicationContext(),
					TieZiOneActivity.class);
			intent.putExtra("id", tieziModel.getId());
			intent.putExtra("type", type);
			startActivity(intent);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezilist_activity);
		type = getIntent().getStringExtra("type");
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.01f); // Set memory cache to 1% of mem class
		ImageLoadManager.instance().addImageCache(cacheParams);
		// The downloader is created before the first fetch starts, since every handler case calls
		// it.
		downloader = new ImageDownloader(this, 300);
		downloader.setLoadingImage(R.drawable.tiezi_touxiang);
		// initView runs before the fetch because the fetch shows tiezi_progressBar and the handler
		// fills the views found there.
		initView();
		FirstGetTieZiDataThread(type);
	}

	private void initView() {
		// setTop has to come first: it assigns top_title, which setTieZiView sets.
		setTop();
		tiezi_imgtitle = (ImageView) findViewById(R.id.id_tiezi_imgtitle);
		tiezi_txttitle = (TextView) findViewById(R.id.id_tiezi_txttitle);
		tiezi_lookcount = (TextView) findViewById(R.id.id_tiezi_lookcount);
		tiezi_replaycount = (TextView) findViewById(R.id.id_tiezi_replaycount);
		tiezi_listview = (LoadListView) findViewById(R.id.id_tiezi_listview);
		tiezi_listview.setInterface(this);
		tiezi_listview.setPullInterface(this);
		tiezi_listview.setOnItemClickListener(MyOnItemClickListener);
		tiezi_progressBar = (ProgressBar) findViewById(R.id.id_tiezi_progressBar);
		setTieZiView(type);
		setListViewAnimation();
	}

	private void setListViewAnimation() {
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		// A delay of 1.0 starts each row's 500 ms fade one full duration after the previous row's.
		controller = new LayoutAnimationController(animation, 1.0f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		tiezi_listview.setLayoutAnimation(controller);
	}

	private void setTieZiView(String type) {
		// A null or non-numeric type is caught and leaves i at 1, showing the first section;
		// numbers outside 1 to 7 set only the default top title and leave the header image and
		// text as laid out.
		int i = 1;
		try{
			i = Integer.valueOf(type);
		}catch(Exception e){
		}
		
		switch (i) {
		case 1:
			top_title.setImageResource(R.drawable.play_ye_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_1);
			tiezi_txttitle.setText("育儿交流");
			break;
		case 2:
			top_title.setImageResource(R.drawable.play_bb_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_2);
			tiezi_txttitle.setText("宝宝秀场");
			break;
		case 3:
			top_title.setImageResource(R.drawable.play_zj_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_3);
			tiezi_txttitle.setText("幼儿早教");
			break;
		case 4:
			top_title.setImageResource(R.drawable.play_fashion_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_4);
			tiezi_txttitle.setText("时尚丽人");
			break;
		case 5:
			top_title.setImageResource(R.drawable.play_travel_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_5);
			tiezi_txttitle.setText("旅游户外");
			break;
		case 6:
			top_title.setImageResource(R.drawable.play_bg_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_6);
			tiezi_txttitle.setText("娱乐八卦");
			break;
		case 7:
			top_title.setImageResource(R.drawable.play_work_title);
			tiezi_imgtitle.setBackgroundResource(R.drawable.play_no_7);
			tiezi_txttitle.setText("职场生活");
			break;
		default:
			top_title.setImageResource(R.drawable.weiqs_tittle);
			break;
		}
	}

	private ImageView top_title;
	private ImageView pink_sawtooth;
	private RelativeLayout top_title_relativelayout;
	private Button btn_au_quit;
	private View top;
	private Button public_tiezi;
	@SuppressLint("NewApi")
	private void setTop() {
		top = findViewById(R.id.tiezi_top);
		btn_au_quit = (Button) top.findViewById(R.id.top_break3);
		btn_au_quit.setBackground(newSelector(btn_au_quit,R.drawable.quit, R.drawable.quit_p));
		btn_au_quit.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout)top.findViewById(R.id.top_title_relativelayout3);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
		top_title = (ImageView) top.findViewById(R.id.top_title3);
		pink_sawtooth = (ImageView) top.findViewById(R.id.pink_sawtooth3);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
		
		// The publish button is looked up in the whole layout, not inside the top bar.
		public_tiezi = (Button) findViewById(R.id.id_public_tiezi);
		public_tiezi.setBackground(newSelector(public_tiezi,R.drawable.tiezi_public, R.drawable.tiezi_public_p));
		public_tiezi.setOnClickListener(this);
	}

	private void FirstGetTieZiDataThread(String type) {
        // Only get_success and get_error hide this bar again.
        progressBarShow();
        page = 0;
        GetTieZiThread getTieZiThread = new GetTieZiThread(handler,type,page,pageSize);
        getTieZiThread.start();
	}

	private void progressBarHide() {
		tiezi_progressBar.setVisibility(View.GONE);
	}

	private void progressBarShow() {
		tiezi_progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break3:
			finish();
			break;
		case R.id.id_public_tiezi:
			// Opens the publish screen for the same section and closes this list.
			toActivity(type);
			finish();
			break;
        default:
        break;
		}
	}

	private void toActivity(String type) {
		Intent intent = new Intent(TieZiListActivity.this,
				TieZiPublicActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public void onLoad() {
		// After 2000 ms on a Handler of the calling thread, image loading is paused until a
		// response arrives, the next page is requested for appending, and the footer is reset at
		// once rather than when the data comes back.
		Handler loadHandler = new Handler();
		loadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			downloader.setPauseWork(true);
			isPullState = false;
			page= page + 1;
			GetTieZiThread getTieZiThread = new GetTieZiThread(handler,type,page,pageSize);
	        getTieZiThread.start();
			tiezi_listview.loadComplete();
			}
		}, 2000);
	}

	@Override
	public void onReflash() {
		// Same delay and pause as onLoad, but it requests page 0 with isPullState true so its
		// items are prepended; page then stays 0, so the next onLoad asks for page 1.
		Handler reflashHandler = new Handler();
		reflashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			downloader.setPauseWork(true);
			isPullState = true;
			page= 0;
			GetTieZiThread getTieZiThread = new GetTieZiThread(handler,type,page,pageSize);
	        getTieZiThread.start();
			tiezi_listview.reflashComplete();
			}
		}, 2000);
	}
}
