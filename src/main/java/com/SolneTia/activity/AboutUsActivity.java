/*
 * Shows the about screen with the installed version, an entry back to the guide pages and an
 * update check. On creation it reads the channel number, builds the signed request URL from it,
 * and starts GetApkVersionThread with this activity's handler. The thread's reply arrives in
 * handleMessage on the main thread, which compares the server's version name with the installed
 * one and sets isUpdateStatus. Tapping the update row then either hands the URL to
 * GetDownLoadNumber or reports that the app is current, so the outcome depends on whether a reply
 * has arrived yet.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.ApkVersionModel;
import com.SolneTia.override.GetDownLoadNumber;
import com.SolneTia.thread.GetApkVersionThread;

import java.util.List;

public class AboutUsActivity extends BaseActivity {
	private LinearLayout layoutwelcomepage;
	private LinearLayout layoutcheckupdate;
	private TextView au_version;
	/**
	 * These three views are public static, so code outside the activity can reach them through the
	 * class; initView reassigns them on every creation, so they point at the views of the most
	 * recently created instance.
	 */
	public static TextView au_checknumber;
	public static ImageView au_checknumber_image;
	public static ProgressBar mprogress;
	private Button btn_au_quit;
	private View about_top;
	private ImageView top_title;
	private RelativeLayout top_title_relativelayout;
	private ImageView pink_sawtooth;
	private ImageView au_checknew;// 检测到新版本时显示的image
	public static final int get_apk_success = 1001;// 获取apk信息成功
	public static final int get_apk_error = 1002;// 获取apk信息异常
	public static final int get_data_is_null = 1004;
	private String url = "";// 请求后台获取apk下载地址的url
	private Integer channelnum;// 渠道号
	/**
	 * Stays false until a successful reply with a differing version arrives, so a tap on the
	 * update row before the thread answers shows the up-to-date toast.
	 */
	private boolean isUpdateStatus = false;// 是否更新软件状态 true 有新版本更新
											// false没有

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_apk_error:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			case get_apk_success:
				List<ApkVersionModel> models = (List<ApkVersionModel>) msg.obj;
				// A null or empty list leaves the state unchanged; only the first entry is read.
				if (models != null) {
					if (models.size() != 0) {
						String nowapkVersion = models.get(0).getApkVersion();
						String oldapkVersion = Utils.getAppVersionName(getApplicationContext());
						// Plain string equality: any difference counts as an update, including a
						// server version older than the installed one, and "1.2" against "1.2.0"
						// would also set the flag; au_checknew is shown but never hidden again
						// here.
						if (nowapkVersion.equals(oldapkVersion)) {// 没有新版本
							isUpdateStatus = false;
						} else {// 有新版本
							au_checknew.setVisibility(View.VISIBLE);
							isUpdateStatus = true;
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		initView();
		channelnum = Utils.getAppChannel(getApplicationContext());// 获取应用的渠道号
		// Must come after channelnum is read, since the channel number is both hashed into the
		// signature and sent as the channelnum query parameter.
		initDownLoadUrl(channelnum);// 初始化检测版本升级的url
		GetApkVersionThread apkVersionThread = new GetApkVersionThread(handler, channelnum);
		apkVersionThread.start();
	}

	private void initDownLoadUrl(Integer channelnum) {
		// The signature is an MD5 over a fixed prefix joined with a second MD5 that itself covers
		// the channel number, so each channel gets its own path segment.
		String sign = Utils.MD5("mainget_apk" + Utils.MD5("test" + channelnum));
		url = "/" + sign + "/?type=phone_common&channelnum=" + channelnum;
		url = "http://interface.appbackend.example/m/main/get_apk" + url;
	}

	@SuppressLint("NewApi")
	private void setTop() {
		about_top = findViewById(R.id.about_top);
		btn_au_quit = (Button) about_top.findViewById(R.id.top_break);
		// setBackground exists only from API 16, hence the NewApi suppression on this method.
		btn_au_quit.setBackground(newSelector(btn_au_quit, R.drawable.quit, R.drawable.quit_p));
		btn_au_quit.setOnClickListener(this);
		top_title_relativelayout = (RelativeLayout) about_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ff7181"));
		top_title = (ImageView) about_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.pic_about_us_title);
		pink_sawtooth = (ImageView) about_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.green_sawtooth);
	}

	private void initView() {
		setTop();
		layoutwelcomepage = (LinearLayout) findViewById(R.id.au_pagetowelcom);
		layoutwelcomepage.setOnClickListener(this);
		layoutcheckupdate = (LinearLayout) findViewById(R.id.au_checkupdate);
		layoutcheckupdate.setOnClickListener(this);
		String version = Utils.getAppVersionName(getApplicationContext());
		au_version = (TextView) findViewById(R.id.au_version);
		au_version.setText("当前版本：" + version);
		au_checknumber = (TextView) findViewById(R.id.au_checknumber);
		mprogress = (ProgressBar) findViewById(R.id.progress);
		au_checknumber_image = (ImageView) findViewById(R.id.au_checknumber_image);
		au_checknew = (ImageView) findViewById(R.id.au_checknew);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.au_pagetowelcom:
			// 标记从关于我们进入欢迎界面
			UserDatas.setIsAboutUs(true, getApplicationContext());
			Intent intent = new Intent(AboutUsActivity.this, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.au_checkupdate:
			if (isUpdateStatus) {
				new GetDownLoadNumber(AboutUsActivity.this).execute(url);
			} else {
				Toast.makeText(getApplicationContext(), "当前已经是最新版本！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.top_break:
			finish();
			break;
		}
	}
}
