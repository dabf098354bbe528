/*
 * Plays one video and shows a list of related videos. onCreate reads an AnimoOneDataModel from the
 * intent and uses its type code to choose a request type and a list key. It then starts background
 * threads, which report back to the handler through Message codes. A single-video result plays the
 * entry at playIndex, and a list result fills the LoadListView adapter. Tapping a row plays that
 * row's entry. play_btn and the return from FullVideoActivity replay the address held in url, and
 * the lifecycle callbacks pause, resume and release MediaHelp.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.DES;
import com.SolneTia.adapter.PlayVideoListAdapter;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.VideoBean;
import com.SolneTia.override.LoadListView;
import com.SolneTia.service.MusicService;
import com.SolneTia.thread.GetPlayVideoListThread;
import com.SolneTia.thread.GetPlayVideoThread;
import com.SolneTia.video.widget.MediaHelp;
import com.SolneTia.video.widget.VideoSuperPlayer;

import java.util.ArrayList;
import java.util.List;

public class EdcationPlayVideoActivity extends BaseActivity implements
		LoadListView.ILoadListener, LoadListView.IReflashListener {

	private VideoSuperPlayer mSuperVideoPlayer;
	private ImageView play_btn;// 播放按钮
	/**
	 * Nothing in this class changes this, so the handler plays entry 0 of the fetched list.
	 */
	private int playIndex = 0;
	/**
	 * Overwritten by every PlayVideo call; until then, play_btn plays this initial address.
	 */
	private String url = "http://media.example/app/ShareVideo/ipplan2.mp4";

	/**
	 * The handler acts only on get_video_url_success, get_videolist_url_success and
	 * get_video_url_error; any other code reaches default and is ignored.
	 */
	public static final int get_video_url_success = 1001;
	public static final int get_video_url_error = 1002;
	public static final int get_video_url_null = 1003;
	public static final int get_share_success = 10002;
	public static final int get_video_url_success2 = 1005;
	public static final int get_videolist_url_success = 10007;
	private LoadListView listview;
	private ProgressBar progressBar;
	private PlayVideoListAdapter myAdapter;
	/**
	 * Entry 0 holds encoded video addresses and is read on row clicks; entry 1 is the adapter's
	 * second argument.
	 */
	private List<List<String>> mylistviewlists = new ArrayList<List<String>>();
	private ImageView btn_back;// 返回按钮
	/**
	 * Index among the visible child views, not an adapter position; -1 means no row has been
	 * highlighted yet.
	 */
	private int last_item = -1;

	/**
	 * Text view of the highlighted row, turned grey when a different row is chosen.
	 */
	private TextView oldView;
	private String idorname;
	private String VideoType;
	private String comefromtype;
	private boolean isCateFirst = true;// 是否是初始化切换分类
	private DES des;
	private List<String> videoList;
	private AnimoOneDataModel myvideomodel;// 动画情况

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_video_url_success:
				try {
					List<List<String>> lists = (List<List<String>>) msg.obj;
					// At least two inner lists are required, though only the first is used for
					// playback.
					if (lists == null || lists.size() < 2) {
						Toast.makeText(getApplicationContext(), "获取动画出现异常,请重试..",
								Toast.LENGTH_LONG).show();
					} else {
						videoList = lists.get(0);
						if (videoList == null || videoList.size() == 0) {
							Toast.makeText(getApplicationContext(),
									"获取动画出现异常,请重试..", Toast.LENGTH_LONG).show();
						} else {

							// 播放VideoList第一个视频

							if (videoList != null && videoList.size() > 0) {
								String urlString = videoList.get(playIndex);
								// Stored addresses go through des.decode before they are played.
								urlString = des.decode(urlString);

								PlayVideo(urlString);
							}
						}
					}
				} catch (Exception e) {
					// Any failure here, such as a wrong msg.obj type, is only logged and playback
					// does not start.
					Log.e("ZXS", e.toString());
				}
				break;

			case get_videolist_url_success:
				try {
					// Replaces the whole list; if it has fewer than two entries, get(1) throws,
					// the error is logged and the progress bar stays visible.
					mylistviewlists = (List<List<String>>) msg.obj;
					myAdapter = new PlayVideoListAdapter(
							getApplicationContext(), mylistviewlists.get(1),
							mylistviewlists.get(0), listview);
					listview.setAdapter(myAdapter);
					progressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					Log.e("ZXS", e.toString());
				}

				break;
			case get_video_url_error:
				Toast.makeText(getApplicationContext(), "网络连接异常..",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ed_play_video_activity);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		InitView();
		// Background music is stopped before any video can start.
		stopMusic();
		des = new DES();
		myvideomodel = (AnimoOneDataModel) intent
				.getSerializableExtra("myvideomodel");
		// getMyType() must be non-null because toString is called on it. For example, type "18"
		// gives VideoType "3" and a single fetch by Id, while an unmatched type such as "5" takes
		// the last branch with VideoType "4".
		if (("18".equals(myvideomodel.getMyType().toString()) || "19"
				.equals(myvideomodel.getMyType().toString()))) {
			// 自制区的动画
			VideoType = "3";
			idorname = myvideomodel.getMyCate().toString();
			comefromtype = "zizhi";
			// The progress bar is hidden up front only in this branch; in the others it is hidden
			// when the list arrives.
			progressBar.setVisibility(View.GONE);
			// 如果是自制区的动画就点播
			GetPlayVideoThread get = new GetPlayVideoThread(
					getApplicationContext(), handler, myvideomodel.Id,
					VideoType);
			get.start();

		} else if ("10".equals(myvideomodel.getMyType().toString())) {

			VideoType = "4";
			idorname = myvideomodel.getTeacherPic().toString();
			comefromtype = "teacher";
			// Types "10" and "30" start no GetPlayVideoThread; they request the list in "one"
			// mode, keyed by a picture or image field.
			GetPlayVideoListThread mlget = new GetPlayVideoListThread(
					getApplicationContext(), handler, idorname, comefromtype,
					"one");
			mlget.start();
		} else if ("30".equals(myvideomodel.getMyType().toString())) {

			VideoType = "4";
			idorname = myvideomodel.getVideoImgUrl().toString();
			comefromtype = "teacher";
			GetPlayVideoListThread mlget = new GetPlayVideoListThread(
					getApplicationContext(), handler, idorname, comefromtype,
					"one");
			mlget.start();
		} else {

			// 静态动画
			VideoType = "4";
			idorname = myvideomodel.getMyCate().toString();
			comefromtype = "id";
			GetPlayVideoThread get = new GetPlayVideoThread(
					getApplicationContext(), handler, myvideomodel.Id,
					VideoType);
			get.start();

		}

		// Runs for every branch using the key chosen above, so it runs alongside any single-video
		// thread, and the handler may receive their results in either order.
		GetPlayVideoListThread lget = new GetPlayVideoListThread(
				getApplicationContext(), handler, idorname, comefromtype,
				"list");
		lget.start();
	}

	// 播放视频
	private void PlayVideo(String urlString) {
		url = urlString; // play_btn and the return from full screen play this video again
		// Wrapped so the callback can hand the video to FullVideoActivity.
		VideoBean info = new VideoBean(urlString);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);
		// Offset 0 makes each call start from the beginning.
		mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), urlString, 0,
				false);
		// Each play installs a new callback bound to the new VideoBean.
		mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(
				play_btn, mSuperVideoPlayer, info));
	}

	// 初始控件
	private void InitView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		// The onClick override below handles both this id and play_btn.
		btn_back.setOnClickListener(this);
		mSuperVideoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
		play_btn = (ImageView) findViewById(R.id.play_btn);
		play_btn.setOnClickListener(this);

		listview = (LoadListView) findViewById(R.id.listview);
		// setInterface receives the onLoad callback and setPullInterface receives onReflash.
		listview.setInterface(this);
		listview.setPullInterface(this);
		listview.setOnItemClickListener(MyOnItemClickListener);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	/**
	 * 高亮选中的列表项文字颜色,并恢复之前选中项的颜色
	 * 
	 * @param positionInAdapter
	 */
	private void setCateListViewBg(int positionInAdapter) {
		try {
			// Off-screen rows have no child view, so the method returns and the previous highlight
			// state is kept.
			if (positionInAdapter < listview.getFirstVisiblePosition()
					|| positionInAdapter > listview.getLastVisiblePosition()) {
				return;
			}
			// For example, with the first visible position 5, adapter position 7 is child 2.
			int positionInListView = positionInAdapter
					- listview.getFirstVisiblePosition();
			View itemView = listview.getChildAt(positionInListView);

			TextView itemText = (TextView) itemView
					.findViewById(R.id.item_textview);

			// ARGB colour values: highlight here, grey for the previous row below.
			itemText.setTextColor(0xffe96465);
			// 如果最后点击的索引不是-1,且位置不匹配,就改变之前的oldview的颜色
			if (last_item != -1) {
				if (last_item != positionInListView) {
					oldView.setTextColor(0xff9a9a9a);
				}
			}
			oldView = itemText;
			last_item = positionInListView;
		} catch (Exception e) {
		}
	}

	// 按键点击处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.play_btn:
			// Replays the address from the last PlayVideo call, or the initial one if nothing has
			// played yet.
			PlayVideo(url);
			break;
		default:
			break;
		}
	}

	AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			setCateListViewBg(pos);
			// 首先停止当前的视频
			mSuperVideoPlayer.close();
			MediaHelp.release();
			play_btn.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			// 得到对应的视频地址
			String vidString = mylistviewlists.get(0).get(pos - 1);
			vidString = des.decode(vidString);
			// 播放视频
			PlayVideo(vidString);

		}
	};

	// 停止背景音乐
	public void stopMusic() {
		// A stop request is sent only when the service's static player exists and is playing.
		if (MusicService.mediaPlayer != null) {
			if (MusicService.mediaPlayer.isPlaying()) {
				// 停止背景音乐服务
				Intent intent;
				intent = new Intent("com.SolneTia.musicservice");
				intent.setAction("com.SolneTia.musicservice");
				intent.setPackage("com.SolneTia.activity");
				// 标志3->结束
				intent.putExtra("flg", 3);
				// Delivers the flag-3 command to the music service through startService.
				startService(intent);
			}
		}

	}

	/**
	 * An inner class, so it can call getRequestedOrientation and startActivityForResult on the
	 * enclosing activity.
	 */
	class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
		ImageView mPlayBtnView;
		VideoSuperPlayer mSuperVideoPlayer;
		VideoBean info;

		public MyVideoPlayCallback(ImageView mPlayBtnView,
				VideoSuperPlayer mSuperVideoPlayer, VideoBean info) {
			this.mPlayBtnView = mPlayBtnView;
			this.info = info;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
		}

		/**
		 * 关闭按钮的回调
		 */
		@Override
		public void onCloseVideo() {
			closeVideo();
		}

		/**
		 * 播放完成关闭视频回调
		 */
		@Override
		public void onPlayFinish() {
			closeVideo();
		}

		/**
		 * 切换视频全屏状态
		 */
		@Override
		public void onSwitchPageType() {
			// Checks the requested orientation; when it is not portrait, the switch does nothing.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				Intent i = new Intent(
						EdcationPlayVideoActivity.this,
						FullVideoActivity.class);
				i.putExtra("video", info);
				// The current position is sent so the full-screen screen can continue from it, and
				// it comes back as "position".
				i.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
				// onActivityResult does not check this request code or the result code.
				startActivityForResult(i, 1);

			}
		}

		private void closeVideo() {
			mSuperVideoPlayer.close();
			MediaHelp.release();
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player before super.onDestroy so the media does not outlive the activity.
		mSuperVideoPlayer.close();
		MediaHelp.release();
		play_btn.setVisibility(View.VISIBLE);
		mSuperVideoPlayer.setVisibility(View.GONE);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MediaHelp.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		MediaHelp.pause();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads url at the position the full-screen screen returned, or at 0 if the extra is
		// absent.
		mSuperVideoPlayer.loadAndPlayBack(MediaHelp.getInstance(), url,
				data.getIntExtra("position", 0), false);
		MediaHelp.resume();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReflash() {
		// Nothing is re-fetched; reflashComplete is simply called 2000 ms later on the main
		// thread.
		Handler reflashHandler = new Handler();
		reflashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.reflashComplete();
			}
		}, 2000);
	}

	@Override
	public void onLoad() {
		// As with onReflash, no more data is loaded; loadComplete runs after 2000 ms.
		Handler loadHandler = new Handler();
		loadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.loadComplete();
			}
		}, 2000);

	}
}
