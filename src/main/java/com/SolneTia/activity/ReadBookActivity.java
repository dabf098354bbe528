/*
 * Shows a picture book page by page in a ViewPager, with a page counter, the book's size, and
 * collect, share, listen and video buttons. onCreate records the start time and starts three
 * lookups (page URLs, size, video list), and all their replies arrive on one handler. Share and
 * collect requests started from onClick are answered there too. pageCount is set by the page-URL
 * reply and read by the page listener. onDestroy stores the time spent reading through DBhelper.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.adapter.ReadBookAdapter;
import com.SolneTia.db.DBhelper;
import com.SolneTia.model.BookModel;
import com.SolneTia.thread.GetBookCollectThread;
import com.SolneTia.thread.GetBookSizeThread;
import com.SolneTia.thread.GetBookUrlByIdThread;
import com.SolneTia.thread.GetShareThread;
import com.SolneTia.thread.GetVoidUrlFromBookByIdThread;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 读绘本: 绘本的每一页 (左右翻页, 页码), 大小, 收藏, 分享, 听绘本, 有视频时看视频; 退出时记录阅读时长 (数据中心)
 */
@SuppressLint("HandlerLeak")
public class ReadBookActivity extends BaseActivity {

	public static final int get_book_size = 10001;// 绘本大小
	public static final int get_share_success = 10002;// 分享内容
	public static final int get_book_url_success = 10003;// 绘本地址
	public static final int get_book_error = 10004;// 网络异常
	public static final int get_collect_success = 10005;// 收藏
	public static final int get_video_url_success = 1001;// 本书的视频

	private BookModel bookModel;
	private ViewPager read_book_viewpager;
	private TextView read_book_page, read_book_size;
	private Button read_book_break, read_book_collect, read_book_share, read_book_music, read_book_video;
	/**
	 * 0 until the page URLs arrive; the page counter shown by the listener divides by nothing but
	 * displays this value.
	 */
	private int pageCount = 0;
	/**
	 * Set in onCreate and subtracted in onDestroy to give the read time in milliseconds.
	 */
	private long startTime;

	// 友盟分享
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.SolneTia.activity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_book_activity);
		bookModel = (BookModel) getIntent().getSerializableExtra("bookModel");
		initView();
		startTime = System.currentTimeMillis();
		new GetBookUrlByIdThread(this, handler, bookModel.getBookid()).start();
		new GetBookSizeThread(handler, bookModel.getBookid()).start();
		new GetVoidUrlFromBookByIdThread(handler, bookModel.getBookid()).start();
		// Registers WeChat with the share SDK for the panel that get_share_success opens later.
		new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
		mController.registerListener(mSnsPostListener);
	}

	@SuppressLint("NewApi")
	private void initView() {
		View top = findViewById(R.id.read_book_top);
		read_book_break = (Button) top.findViewById(R.id.top_break);
		read_book_break.setBackground(newSelector(read_book_break, R.drawable.quit, R.drawable.quit_p));
		read_book_break.setOnClickListener(this);
		top.findViewById(R.id.top_title_relativelayout).setBackgroundColor(Color.parseColor("#ed5565"));
		read_book_viewpager = (ViewPager) findViewById(R.id.read_book_viewpager);
		// The listener uses read_book_page, which is assigned a few lines below; this works
		// because it runs only after pages exist. Example: moving to the fourth of 12 pages shows
		// "4 / 12".
		read_book_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				read_book_page.setText((position + 1) + " / " + pageCount);
			}
		});
		read_book_page = (TextView) findViewById(R.id.read_book_page);
		read_book_size = (TextView) findViewById(R.id.read_book_size);
		read_book_collect = (Button) findViewById(R.id.read_book_collect);
		read_book_collect.setOnClickListener(this);
		read_book_share = (Button) findViewById(R.id.read_book_share);
		read_book_share.setOnClickListener(this);
		read_book_music = (Button) findViewById(R.id.read_book_music);
		read_book_music.setOnClickListener(this);
		read_book_video = (Button) findViewById(R.id.read_book_video);
		read_book_video.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.read_book_collect:
			// The current user id is sent as it is; the reply is shown under get_collect_success.
			new GetBookCollectThread(handler, UserDatas.getUserId(getApplicationContext()), bookModel.getBookid()).start();
			break;
		case R.id.read_book_share:
			// The share panel opens only after GetShareThread replies, in get_share_success.
			new GetShareThread(handler, bookModel.getBookid(), "share").start();
			break;
		case R.id.read_book_music:
			// Both buttons pass the same bookModel; PlayVideoActivity decides from its videoType
			// how to fetch URLs.
			startActivity(new Intent(this, MusicActivity.class).putExtra("bookModel", bookModel));
			break;
		case R.id.read_book_video:
			startActivity(new Intent(this, PlayVideoActivity.class).putExtra("bookModel", bookModel));
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_book_url_success:
				List<String> pathlist = (List<String>) msg.obj;
				// An empty list leaves the pager without an adapter and the counter unchanged.
				if (pathlist.isEmpty()) {
					Toast.makeText(getApplicationContext(), "这本书暂时不能阅读..", Toast.LENGTH_SHORT).show();
					break;
				}
				pageCount = pathlist.size();
				read_book_viewpager.setAdapter(new ReadBookAdapter(pathlist, ReadBookActivity.this));
				// The counter starts at 1 because the pager opens on its first page.
				read_book_page.setText("1 / " + pageCount);
				break;
			case get_video_url_success:
				// Only the first inner list, the URLs, matters; the video button is made visible
				// only when that list has entries.
				List<String> urls = ((List<List<String>>) msg.obj).get(0);
				if (urls != null && !urls.isEmpty())
					read_book_video.setVisibility(View.VISIBLE);
				break;
			case get_book_size:
				read_book_size.setText("大小：" + msg.obj);
				break;
			case get_collect_success:
				// msg.obj equal to "?" means failure; anything else, null included, counts as
				// success.
				Toast.makeText(getApplicationContext(), "?".equals(msg.obj) ? "收藏失败.." : "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case get_book_error:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_SHORT).show();
				break;
			case get_share_success:
				// Unlike the video screens, the panel opens immediately, limited to WeChat, with
				// the book name as its title.
				JSONObject json = (JSONObject) msg.obj;
				if (json == null) {
					Toast.makeText(getApplicationContext(), "获取分享内容失败..", Toast.LENGTH_SHORT).show();
					break;
				}
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(json.optString("sharetext"));
				weixinContent.setTitle(bookModel.getBookname());
				weixinContent.setTargetUrl(json.optString("shareurl"));
				weixinContent.setShareMedia(new UMImage(ReadBookActivity.this, json.optString("imageurl")));
				mController.setShareMedia(weixinContent);
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN);
				mController.openShare(ReadBookActivity.this, false);
				break;
			default:
				break;
			}
		}
	};

	SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			Toast.makeText(getApplicationContext(), eCode == 200 ? "分享成功" : "分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		mController.unregisterListener(mSnsPostListener);
		super.onDestroy();
		// 阅读时长记入数据中心
		bookModel.setReadTime(System.currentTimeMillis() - startTime);
		bookModel.setReadDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// Saved on every destroy, including when the book could not be read.
		new DBhelper().saveReadData(bookModel);
	}
}
