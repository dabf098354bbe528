/*
 * Builds the home screen: a ViewPager of fragments (look, play, the video pages made by
 * VideoHomeAdapter, the book category page and buy), a tool bar of entries that each open another
 * activity, a now-playing bar and an update dialog. onCreate calls initView first, so the views
 * and the static dialog exist before the background threads started afterwards post their results
 * to handler. Those results decide whether a new APK is downloaded and whether the home ad is
 * shown. userHandler receives the user-info and logout results started from onClick. The static
 * fields are reassigned on every onCreate, so any code reading them sees the views of the most
 * recently created instance.
 */
package com.SolneTia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.AdModel;
import com.SolneTia.model.ApkVersionModel;
import com.SolneTia.override.GetXbxApkAsyncTask;
import com.SolneTia.fragment.BuyFragment;
import com.SolneTia.fragment.LookFragment;
import com.SolneTia.fragment.PlayFragment;
import com.SolneTia.BookPage.fragment.BookCateFragment;
import com.SolneTia.VideoPage.adapter.VideoHomeAdapter;
import com.SolneTia.override.MusicCoverImageView;
import com.SolneTia.override.NoWifiDialog;
import com.SolneTia.thread.GetAdListThread;
import com.SolneTia.thread.IsUpdateDownLoadThread;
import com.SolneTia.service.MusicService;
import com.SolneTia.model.UserInfoModel;
import com.SolneTia.thread.AddLoginCountThread;
import com.SolneTia.thread.GetUserInfoSetThread;
import com.SolneTia.thread.LoginOutThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页: the pages (fragments) of the home screen, the entries to the other screens, the
 * now-playing bar that MusicService drives and the update dialog that GetXbxApkAsyncTask drives.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	// 正在播放 (MusicService)
	public static MusicCoverImageView music_cover;
	/**
	 * Reassigned by initView on every creation, together with the cover and play button, so each
	 * always points at the latest screen.
	 */
	public static TextView main_music_name;
	public static Button main_music_play_btn;
	// 升级下载对话框 (GetXbxApkAsyncTask)
	public static Dialog dlg;
	/**
	 * Found through dlg, not the activity layout, because they live in the dialog's own content
	 * view.
	 */
	public static TextView apk_download_pesnet;
	public static ProgressBar apk_download_progressBar;

	private ViewPager main_viewpager;
	/**
	 * Filled once by initView in page order; index 0 must stay the LookFragment because
	 * onBackPressed casts it.
	 */
	private List<Fragment> pages = new ArrayList<Fragment>();
	private View main_utilbar;// 工具栏 (main_rotate 打开/关闭)
	private ImageView main_ad;// 首页广告
	/**
	 * Set by handler just before main_ad is made visible; onClick passes it on to WebViewActivity.
	 */
	private AdModel ad;
	/**
	 * The what values that the update and ad threads post back to handler; userHandler also
	 * handles a literal 10005, as a network error.
	 */
	public static final int get_apk_success = 10005;// 有版本信息
	public static final int get_ad_success = 1005;// 首页广告

	/**
	 * Runs on the main thread, so it may touch views; each case uses only the first element of the
	 * posted list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_apk_success:
				// Example: isUpdate "1" with server version "2.1" while the app reports "2.0"
				// shows the dialog and starts the download; isUpdate "0" or equal versions do
				// nothing.
				List<ApkVersionModel> apks = (List<ApkVersionModel>) msg.obj;
				// 服务器版本与本机不同且要求升级时下载新版本
				if (apks.size() > 0 && "1".equals(apks.get(0).getIsUpdate())
						&& !apks.get(0).getApkVersion().equals(Utils.getAppVersionName(getApplicationContext()))) {
					// Shown before the task starts; setCancelable(false) in initView means Back
					// cannot close it.
					dlg.show();
					new GetXbxApkAsyncTask(MainActivity.this).execute(apks.get(0).getApkdownurl());
				}
				break;
			case get_ad_success:
				List<AdModel> ads = (List<AdModel>) msg.obj;
				if (ads.size() > 0) {
					ad = ads.get(0);
					// The image loads asynchronously into main_ad, which becomes visible straight
					// away.
					new ImageDownloader(MainActivity.this).loadImage(ad.getMainPictureLargURL(), main_ad);
					main_ad.setVisibility(View.VISIBLE);
					// With the flag off, later onCreate calls skip GetAdListThread, so the ad is
					// fetched again only once something sets the flag back.
					UserDatas.setIsAdShow(false, getApplicationContext());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initView();
		// The offline dialog is only a notice; the threads below are still started.
		if (!Utils.isNetworkValidate(this)) {
			new NoWifiDialog(this).show();
		}
		new IsUpdateDownLoadThread(handler).start();
		if (UserDatas.getIsAdShow(getApplicationContext())) {
			new GetAdListThread(handler, "1", "main_activity").start();
		}
		// A plain new Handler is passed, so whatever this thread posts is dropped rather than
		// handled here.
		new AddLoginCountThread(new Handler(), getApplicationContext()).start();
	}

	// 用户信息 (GetUserInfoSetThread) 和 退出登录 (LoginOutThread) 的结果
	Handler userHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10004:
				// Only the first UserInfoModel is forwarded; an empty list opens nothing.
				List<UserInfoModel> list = (List<UserInfoModel>) msg.obj;
				if (list.size() > 0)
					startActivity(new Intent(MainActivity.this, UserInfoActivity.class).putExtra("umodel", list.get(0)));
				break;
			case 1001:
				// msg.obj is compared with the string "200"; any other value, null included, shows
				// the failure text.
				Toast.makeText(getApplicationContext(), "200".equals(msg.obj) ? "退出成功" : "退出失败", Toast.LENGTH_LONG).show();
				break;
			case 1002:
			// 1002 and 10005 share the network-error toast.
			case 10005:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * The pages list must be complete before the pager adapter is set at the end, because that
	 * adapter reads pages directly.
	 */
	private void initView() {
		pages.add(new LookFragment());
		pages.add(new PlayFragment());
		// 视频: 推荐 then one page per category; 绘本
		VideoHomeAdapter video = new VideoHomeAdapter(getSupportFragmentManager(), 1,
				Arrays.asList("推荐", "动画", "儿歌"), Arrays.asList(2, 3));
		// The adapter serves only as a factory: its fragments are copied into pages and it is
		// never attached to a pager.
		for (int i = 0; i < video.getCount(); i++)
			pages.add(video.getItem(i));
		pages.add(BookCateFragment.newInstance(0));
		pages.add(new BuyFragment());
		music_cover = (MusicCoverImageView) findViewById(R.id.music_cover);
		main_music_name = (TextView) findViewById(R.id.main_music_name);
		main_music_play_btn = (Button) findViewById(R.id.main_music_play_btn);
		main_music_play_btn.setOnClickListener(this);
		main_utilbar = findViewById(R.id.main_utilbar);
		findViewById(R.id.main_rotate).setOnClickListener(this);
		main_ad = (ImageView) findViewById(R.id.main_ad);
		main_ad.setOnClickListener(this);
		findViewById(R.id.main_micromesetting).setOnClickListener(this);
		findViewById(R.id.main_music).setOnClickListener(this);
		findViewById(R.id.main_book_classify).setOnClickListener(this);
		findViewById(R.id.main_book_new).setOnClickListener(this);
		findViewById(R.id.main_free).setOnClickListener(this);
		findViewById(R.id.main_search).setOnClickListener(this);
		findViewById(R.id.main_register).setOnClickListener(this);
		findViewById(R.id.main_user_centre).setOnClickListener(this);
		findViewById(R.id.main_user_info).setOnClickListener(this);
		findViewById(R.id.main_logout).setOnClickListener(this);
		findViewById(R.id.main_setting).setOnClickListener(this);
		findViewById(R.id.main_company).setOnClickListener(this);
		findViewById(R.id.main_assessment).setOnClickListener(this);
		findViewById(R.id.main_castle).setOnClickListener(this);

		// Created once per activity and kept static so the update flow can show it and reach its
		// progress views.
		dlg = new Dialog(this);
		dlg.setContentView(R.layout.apk_download_dialog);
		dlg.setCancelable(false);
		apk_download_pesnet = (TextView) dlg.findViewById(R.id.apk_download_pesnet);
		apk_download_progressBar = (ProgressBar) dlg.findViewById(R.id.apk_download_progressBar);

		findViewById(R.id.main_tiezi_me).setOnClickListener(this);
		findViewById(R.id.main_tiezi_reply).setOnClickListener(this);
		findViewById(R.id.main_video).setOnClickListener(this);
		findViewById(R.id.main_video_new).setOnClickListener(this);
		findViewById(R.id.main_zhibo_1).setOnClickListener(this);
		findViewById(R.id.main_zhibo_2).setOnClickListener(this);
		findViewById(R.id.main_zhibo_3).setOnClickListener(this);
		findViewById(R.id.main_education_new).setOnClickListener(this);
		findViewById(R.id.main_education_video).setOnClickListener(this);
		ViewGroup cates = (ViewGroup) findViewById(R.id.main_education_cates);
		// Every child of the category container gets the same listener; onClick tells them apart
		// only by id and tag.
		for (int i = 0; i < cates.getChildCount(); i++)
			cates.getChildAt(i).setOnClickListener(this);

		main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
		// The limit equals the page count, so every fragment stays created while paging instead of
		// being destroyed and rebuilt.
		main_viewpager.setOffscreenPageLimit(pages.size());
		// getItem returns the very instances in pages, so a pager position maps straight onto the
		// list order built above.
		main_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
	}

	/** 妈妈屋 shown on the home page: Back closes it and shows the carousel and entries again. */
	@Override
	public void onBackPressed() {
		// The corner fragment sits in a container of LookFragment's layout; while it is present,
		// Back removes it instead of leaving the activity.
		Fragment corner = getSupportFragmentManager().findFragmentById(R.id.lookfragment_layout_r);
		if (corner != null) {
			// After removal, LayoutShow on page 0 restores the hidden views; this depends on
			// pages.get(0) being the LookFragment.
			getSupportFragmentManager().beginTransaction().remove(corner).commit();
			((LookFragment) pages.get(0)).LayoutShow();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 正在播放: 暂停/播放图标跟随播放器 (音乐屋里可能已暂停)
		if (null != MusicService.mediaPlayer) {
			// Without a player nothing changes, so the button keeps the icon it already has.
			main_music_play_btn.setBackgroundResource(MusicService.mediaPlayer.isPlaying() ? R.drawable.main_music_pause : R.drawable.main_music_play);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_rotate:
			// Toggles between VISIBLE and GONE; INVISIBLE counts as not visible and becomes
			// VISIBLE.
			main_utilbar.setVisibility(main_utilbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.main_ad:
			Intent adIntent = new Intent(this, WebViewActivity.class);
			adIntent.putExtra("ad", ad);
			startActivity(adIntent);
			break;
		case R.id.main_micromesetting:
			startActivity(new Intent(this, MicroMeSettingActivity.class));
			break;
		case R.id.main_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.main_company:
			startActivity(new Intent(this, CompanyActivity.class));
			break;
		case R.id.main_music:
			startActivity(new Intent(this, MusicActivity.class));
			break;
		case R.id.main_book_classify:
			startActivity(new Intent(this, BookClassifyActivity.class));
			break;
		case R.id.main_book_new:
			startActivity(new Intent(this, BookNewClass.class));
			break;
		case R.id.main_free:
			startActivity(new Intent(this, FreeActivity.class));
			break;
		case R.id.main_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		// 正在播放: 播放/暂停
		case R.id.main_music_play_btn:
			// Without a player the click does nothing.
			if (null != MusicService.mediaPlayer) {
				// The action intent is limited to this package with setPackage.
				Intent intent = new Intent("com.SolneTia.musicservice");
				intent.setPackage("com.SolneTia.activity");
				// flg is 3 while playing and 2 otherwise; the icon flips to the opposite state at
				// once, before the service acts, and onResume later resyncs it with the real
				// player.
				intent.putExtra("flg", MusicService.mediaPlayer.isPlaying() ? 3 : 2);
				main_music_play_btn.setBackgroundResource(MusicService.mediaPlayer.isPlaying() ? R.drawable.main_music_play : R.drawable.main_music_pause);
				startService(intent);
			}
			break;
		case R.id.main_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.main_user_centre:
			startActivity(new Intent(this, UserCentre.class));
			break;
		case R.id.main_user_info:
			// Logged in: the user's info is fetched and UserInfoActivity is opened from
			// userHandler; otherwise the login screen opens.
			if (UserDatas.isLogin(getApplicationContext()))
				new GetUserInfoSetThread(userHandler, UserDatas.getUserId(getApplicationContext())).start();
			else
				startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.main_logout:
			// The result comes back on userHandler as 1001 with the server code, or 1002.
			if (UserDatas.isLogin(getApplicationContext()))
				new LoginOutThread(getApplicationContext(), userHandler, UserDatas.getUserId(getApplicationContext())).start();
			else
				Toast.makeText(getApplicationContext(), "您还没有登录..", Toast.LENGTH_LONG).show();
			break;
		case R.id.main_tiezi_me:// 我的帖子
			startActivity(new Intent(this, TieZiMeActivity.class).putExtra("temtype", "1"));
			break;
		case R.id.main_tiezi_reply:// 我的回复
			startActivity(new Intent(this, TieZiMeActivity.class).putExtra("temtype", "2"));
			break;
		case R.id.main_video:
			startActivity(new Intent(this, VideoActivity.class));
			break;
		case R.id.main_video_new:
			startActivity(new Intent(this, VideoNewActivity.class));
			break;
		case R.id.main_zhibo_1:// 生活养育直播
			startActivity(new Intent(this, ZhiBoBaoBaoXiuActivity.class).putExtra("type", "1"));
			break;
		case R.id.main_zhibo_2:// 儿童学习直播
			startActivity(new Intent(this, ZhiBoBaoBaoXiuActivity.class).putExtra("type", "2"));
			break;
		case R.id.main_zhibo_3:// 宝宝秀场
			startActivity(new Intent(this, ZhiBoBaoBaoXiuActivity.class).putExtra("type", "3"));
			break;
		case R.id.main_education_new:
			startActivity(new Intent(this, EducationNewActivity.class));
			break;
		case R.id.main_education_video:
			startActivity(new Intent(this, EducationVideoActivity.class));
			break;
		case R.id.main_education_cate: // 课程分类 1..12, the button's tag
			// The tag must be a String; any other tag type makes this cast throw
			// ClassCastException.
			startActivity(new Intent(this, EducationCateActivity.class).putExtra("type", (String) v.getTag()));
			break;
		case R.id.main_assessment:
			startActivity(new Intent(this, AssessmentCenterActivity.class));
			break;
		case R.id.main_castle:
			startActivity(new Intent(this, PlayCastleActivity.class));
			break;
		default:
			break;
		}
	}
}
