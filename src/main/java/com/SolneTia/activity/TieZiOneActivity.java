/*
 * Shows one post with its replies and lets the user send a reply. onCreate reads the "id" and
 * "type" extras and labels the section from type. It then calls FirstGetTieZiDataThread, which
 * resets page to 0 and starts GetBackTieZiThread with the handler. The handler builds the list on
 * get_success and merges further pages on get_new_success. After SendTieZiThread reports
 * get_back_success, it closes the reply box and reloads from page 0. Pull-up and pull-down wait
 * two seconds, pause image loading and request the next page or page 0; each handled result code
 * lifts that pause.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.adapter.TieZiBackAdapter;
import com.SolneTia.model.TieZiModel;
import com.SolneTia.override.LoadListView;
import com.SolneTia.thread.GetBackTieZiThread;
import com.SolneTia.thread.SendTieZiThread;

import java.util.ArrayList;
import java.util.List;

public class TieZiOneActivity extends BaseActivity implements LoadListView.ILoadListener,
		LoadListView.IReflashListener {

	/**
	 * 自定义的ListView控件
	 */
	private LoadListView onetiezi_listview;

	private TextView onetiezi_title;
	private TextView onetiezi_from;

	/**
	 * 回复框控件
	 */
	private LinearLayout onetiezi_rplay_btn;
	/**
	 * The expanded reply box. showExitText and hideExitText swap it with onetiezi_rplay_btn so
	 * only one of the two is visible, and its visibility decides what Back does.
	 */
	private LinearLayout onetiezi_real_rplay_btn;
	private Button otz_quxiao;
	private Button otz_hufu;
	private EditText onetiezi_rplay_context;

	private TieZiBackAdapter mAdapter;

	/**
	 * 二级页面头部
	 */
	private View weiqs_top;
	private Button btn_au_quit;
	// 背景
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
	 * 回复列表数组
	 */
	private List<TieZiModel> tiezi_list = new ArrayList<TieZiModel>();

	private ProgressBar onetiezi_progressBar;

	/**
	 * Set true by onReflash and false by onLoad before their request starts; get_new_success reads
	 * it to put the incoming batch before or after the current rows.
	 */
	private Boolean isPullState = false;

	private String tzid, type;

	/**
	 * Zero-based page index sent to GetBackTieZiThread. The first load, a refresh and a reload
	 * after a reply reset it to 0, and each pull-up adds one, so three pull-ups after the first
	 * load ask for page 3.
	 */
	private int page = 0;
	/**
	 * Rows requested per page in every GetBackTieZiThread call.
	 */
	public static final int pageSize = 40;

	public static final int get_success = 1001;
	public static final int get_error = 1002;
	public static final int get_new_success = 1003;
	public static final int get_null_data = 1004;

	/**
	 * Codes for the reply sent by SendTieZiThread; the handler has a case only for
	 * get_back_success.
	 */
	public static final int get_back_success = 10011;
	public static final int get_back_error = 10021;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_one_activity);

		Intent intent = getIntent();
		// TieZiMeActivity fills these from the tapped post's getId and getQzid.
		tzid = intent.getStringExtra("id");
		type = intent.getStringExtra("type");

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "images");
		cacheParams.setMemCacheSizePercent(0.01f); // 设置ImageCache内存大小
		ImageLoadManager.instance().addImageCache(cacheParams);
		downloader = new ImageDownloader(this, 300);// 后面为默认宽度
		downloader.setLoadingImage(R.drawable.tiezi_touxiang);

		initView();
		initEvent();
		// Must follow initView, which looks up the onetiezi_from TextView this writes to.
		setTieZiView(type);

		FirstGetTieZiDataThread(tzid, type);

	}

	/**
	 * 获取这个帖子的回复数据
	 * 
	 * @param tzid
	 */
	private void FirstGetTieZiDataThread(String tzid, String qzid) {
		// Shows the spinner that the get_success or get_error case hides.
		progressBarShow();
		page = 0;// 首次加载为从第一页开始加载
		GetBackTieZiThread getBackTieZiThread = new GetBackTieZiThread(handler,
				qzid, tzid, page, pageSize);
		getBackTieZiThread.start();
	}

	/**
	 * 数据进度条隐藏
	 */
	private void progressBarHide() {
		onetiezi_progressBar.setVisibility(View.GONE);
	}

	/**
	 * 数据进度条显示
	 */
	private void progressBarShow() {
		onetiezi_progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * handler消息处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case get_success:
				// 加载图片下载线程启动
				downloader.setPauseWork(false);
				// Replaces the list and adapter outright, so reloading after a reply drops any
				// pages added by pull-up.
				tiezi_list = (List<TieZiModel>) msg.obj;

				// Element 0 supplies the title shown above the replies, so this case needs a
				// non-empty list; that title is later sent along with each reply.
				onetiezi_title.setText(tiezi_list.get(0).getTitle());

				mAdapter = new TieZiBackAdapter(getApplicationContext(),
						tiezi_list, downloader);
				onetiezi_listview.setAdapter(mAdapter);
				progressBarHide();
				break;
			case get_error:
				// 加载图片下载线程启动
				downloader.setPauseWork(false);
				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..",
						Toast.LENGTH_SHORT).show();
				break;
			case get_new_success:
				// 加载图片下载线程启动
				downloader.setPauseWork(false);
				// With isPullState true each item is inserted at index 0, so a batch [a, b] added
				// to [x, y] gives [b, a, x, y]; after a pull-up it gives [x, y, a, b].
				List<TieZiModel> new_list = (List<TieZiModel>) msg.obj;
				for (TieZiModel m : new_list) {
					if (isPullState) {
						tiezi_list.add(0, m);
					} else {
						tiezi_list.add(m);
					}
				}
				mAdapter.onDataChange(tiezi_list);
				break;
			case get_null_data:
				// 加载图片下载线程启动
				downloader.setPauseWork(false);
				Toast.makeText(getApplicationContext(), "没有回复了",
						1000).show();
				break;
			case get_back_success:
				// 加载图片下载线程启动
				downloader.setPauseWork(false);
				Toast.makeText(getApplicationContext(), "回复成功",
						1000).show();

				// The box closes and the text is cleared before the reload, which shows the
				// spinner again and asks for page 0.
				hideExitText();// 回复完收起回复选项框
				onetiezi_rplay_context.setText("");// 回复完清空回复文本内容
				FirstGetTieZiDataThread(tzid, type);// 重新加载回复列表
				break;

			default:
				break;
			}
		};
	};

	/**
	 * ListViewItem点击事件
	 */
	AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {

		}

	};

	/**
	 * 上拉回调方法
	 */
	@Override
	public void onLoad() {
		// After a 2000 ms delay, image loading is paused and page grows by one before the request.
		// loadComplete runs right after the thread starts, so the footer closes before the page
		// arrives, and the pause lasts until the handler sees a result code.
		Handler loadHandler = new Handler();

		loadHandler.postDelayed(new Runnable() {
			public void run() {
				// 加载图片停止下载，滑动越快效果越明显
				downloader.setPauseWork(true);
				isPullState = false;
				// 这里页数要增加。来获取下组数据
				page++;
				GetBackTieZiThread getBackTieZiThread = new GetBackTieZiThread(
						handler, type, tzid, page, pageSize);
				getBackTieZiThread.start();
				onetiezi_listview.loadComplete();
			}
		}, 2000);
	}

	/**
	 * 下拉刷新回调方法
	 */
	@Override
	public void onReflash() {
		// Same delay and pause as onLoad, but page goes back to 0 and isPullState is true, so rows
		// delivered as get_new_success are put at the top.
		Handler reflashHandler = new Handler();
		reflashHandler.postDelayed(new Runnable() {
			public void run() {
				// 加载图片停止下载，滑动越快效果越明显
				downloader.setPauseWork(true);
				isPullState = true;
				// 这里页数设置为0,来获取最新的数据
				page = 0;
				GetBackTieZiThread getBackTieZiThread = new GetBackTieZiThread(
						handler, type, tzid, page, pageSize);
				getBackTieZiThread.start();
				onetiezi_listview.reflashComplete();
			}
		}, 2000);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		setTop();
		onetiezi_title = (TextView) findViewById(R.id.id_onetiezi_title);
		onetiezi_from = (TextView) findViewById(R.id.id_onetiezi_from);
		// ListView控件加载,设置加载回调方法
		onetiezi_listview = (LoadListView) findViewById(R.id.id_onetiezi_listview);
		onetiezi_listview.setInterface(this);
		onetiezi_listview.setPullInterface(this);
		// ListView中Item点击后调用方法
		onetiezi_listview.setOnItemClickListener(MyOnItemClickListener);
		// 数据加载圆形进度条
		onetiezi_progressBar = (ProgressBar) findViewById(R.id.id_onetiezi_progressBar);
		onetiezi_rplay_context = (EditText) findViewById(R.id.id_onetiezi_rplay_context);
		onetiezi_rplay_btn = (LinearLayout) findViewById(R.id.id_onetiezi_rplay_btn);
		onetiezi_real_rplay_btn = (LinearLayout) findViewById(R.id.id_onetiezi_real_rplay_btn);
		otz_quxiao = (Button) findViewById(R.id.id_otz_quxiao);
		otz_hufu = (Button) findViewById(R.id.id_otz_hufu);
	}

	/**
	 * ListView显示时的动画
	 */
	private void setListViewAnimation() {
		animation = new AlphaAnimation(0.0f, 1.0f);// 参数从完全透明到完全显示
		animation.setDuration(500);
		// 参数（动画，取值） 取值 影响动画所有项的播放
		controller = new LayoutAnimationController(animation, 1);
		// A delay of 1 offsets each row's fade by one full 500 ms duration, so rows start at 0,
		// 500 and 1000 ms.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		onetiezi_listview.setLayoutAnimation(controller);
	}

	/**
	 * 提供弹出选框用（回复框）
	 */
	private void showExitText() {
		onetiezi_rplay_btn.setVisibility(View.GONE);
		onetiezi_real_rplay_btn.setVisibility(View.VISIBLE);
	}

	private void hideExitText() {
		onetiezi_rplay_btn.setVisibility(View.VISIBLE);
		onetiezi_real_rplay_btn.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// 回复框打开时返回键只收起回复框
		if (onetiezi_real_rplay_btn.getVisibility() == View.VISIBLE) {
			hideExitText();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 初始化事件处理
	 */
	private void initEvent() {
		onetiezi_rplay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 显示回复框，让EditText获取焦点后通过InputMethodManager显示软键盘
				showExitText();
				// Focus flags are set before requestFocus because requestFocus has no effect on a
				// view that cannot take focus; the keyboard is then asked for on that focused
				// field.
				onetiezi_rplay_context.setFocusable(true);
				onetiezi_rplay_context.setFocusableInTouchMode(true);
				onetiezi_rplay_context.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) onetiezi_rplay_context
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(onetiezi_rplay_context, 0);
			}
		});
		otz_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideExitText();
			}
		});
		otz_hufu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String cont = onetiezi_rplay_context.getText().toString();
				// Only non-empty text is sent; text made only of spaces still passes this check.
				if (!"".equals(cont) && cont != null) {
					String titl = onetiezi_title.getText().toString();
					// Without a login the reply is sent with user id "0".
					String UserId = "0";
					if (isLogin()) {
						UserId = UserDatas.getUserId(getApplicationContext());
					}
					// 启动发表帖子线程
					SendTieZiThread sendTieZiThread = new SendTieZiThread(
							handler, titl, cont, type, UserId, tzid, "2");
					// The thread reports back through the same handler, where get_back_success
					// clears the box and reloads the replies; the title read from the header
					// TextView goes along with the text, type and tzid.
					sendTieZiThread.start();

				} else {
					Toast.makeText(getApplicationContext(), "内容不能为空",
							1000).show();
				}
			}
		});
	}

	/**
	 * 设置二级页面头部信息
	 */
	@SuppressLint("NewApi")
	private void setTop() {
		// 获取微故事top标识节点
		weiqs_top = findViewById(R.id.tiezi_one_top);
		// 获取退出按钮
		btn_au_quit = (Button) weiqs_top.findViewById(R.id.top_break2);
		// 给button按钮设置selector
		btn_au_quit.setBackground(newSelector(this.btn_au_quit,
				R.drawable.quit, R.drawable.quit_p));

		btn_au_quit.setOnClickListener(this);

		top_title_relativelayout = (RelativeLayout) weiqs_top
				.findViewById(R.id.top_title_relativelayout2);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));

		top_title = (ImageView) weiqs_top.findViewById(R.id.top_title2);
		top_title.setImageResource(R.drawable.weiqs_tittle);

		pink_sawtooth = (ImageView) weiqs_top.findViewById(R.id.pink_sawtooth2);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
	}

	/**
	 * 看用户是否登陆
	 */
	private boolean isLogin() {
		return UserDatas.isLogin(this.getApplicationContext());
	}

	/**
	 * 设置贴子来源
	 * 
	 * @param t
	 */
	private void setTieZiView(String t) {
		// Defaults to 1, so a null or non-numeric type still shows the first label, while a number
		// outside 1 to 7 leaves the TextView unchanged; for example "3" picks the third label.
		int i = 1;
		try {
			i = Integer.valueOf(t);
		} catch (Exception e) {

		}
		switch (i) {
		case 1:
			onetiezi_from.setText("来自：育儿交流");
			break;
		case 2:
			onetiezi_from.setText("来自：宝宝秀场");
			break;
		case 3:
			onetiezi_from.setText("来自：幼儿早教");
			break;
		case 4:
			onetiezi_from.setText("来自：时尚丽人");
			break;
		case 5:
			onetiezi_from.setText("来自：旅游户外");
			break;
		case 6:
			onetiezi_from.setText("来自：娱乐八卦");
			break;
		case 7:
			onetiezi_from.setText("来自：职场生活");
			break;
		default:
			break;
		}
	}

}
