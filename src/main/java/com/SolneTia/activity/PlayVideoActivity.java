/*
 * Plays a video in a VideoView and lists episodes or sibling videos in a grid whose adapter
 * highlights playIndex. For type "6", onCreate fills the parallel lists urls, names and covers
 * from the list that was passed in. For other types they stay empty until the thread replies.
 * handler then either replaces the lists with episode data or only plays the first URL it
 * receives. Grid clicks either fetch a new URL by id (type "6") or decode a stored one. Share
 * content arrives asynchronously and must be present before the share button works.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.SolneTia.Utils.DES;
import com.SolneTia.adapter.VideoNewNumberAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.thread.GetShareThread;
import com.SolneTia.thread.GetVideoUrlByIdNewThread;
import com.SolneTia.thread.GetVoidUrlByIdThread;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放: "bookModel" with videoType "6" (新视频, with the list it came from) gets each URL from
 * book_video_get; any other type gets the video's episodes from book_video_url_by_bid. The URLs are
 * DES-encoded.
 */
public class PlayVideoActivity extends BaseActivity {

	/**
	 * The what values posted to handler; get_video_url_222 is handled the same way as
	 * get_video_url_null.
	 */
	public static final int get_video_url_success = 1001;
	public static final int get_video_url_error = 1002;
	public static final int get_video_url_null = 1003;
	public static final int get_video_url_222 = 1006;
	public static final int get_share_success = 10002;

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.SolneTia.activity");
	private VideoView play_videoview;
	private TextView play_video_name;
	private GridView video_number_gridview;
	private BookModel bookModel;
	private List<BookModel> bookModels;
	/**
	 * For type "6" this holds book ids, not playable URLs; for other types it is replaced by the
	 * thread's DES-encoded URLs.
	 */
	private List<String> urls = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();
	private List<String> covers = new ArrayList<String>();
	/**
	 * 1-based index of the current item as given to VideoNewNumberAdapter, always the grid
	 * position plus one.
	 */
	private int playIndex = 1;
	/**
	 * Null until GetShareThread replies; onClick refuses to share while it is null.
	 */
	private JSONObject shareJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_activity);
		bookModel = (BookModel) getIntent().getSerializableExtra("bookModel");
		View top = findViewById(R.id.play_video_top);
		top.findViewById(R.id.top_break).setOnClickListener(this);
		((Button) findViewById(R.id.play_video_share)).setOnClickListener(this);
		play_videoview = (VideoView) findViewById(R.id.play_videoview);
		play_video_name = (TextView) findViewById(R.id.play_video_name);
		video_number_gridview = (GridView) findViewById(R.id.video_number_gridview);
		video_number_gridview.setOnItemClickListener(clickListener);
		mController.registerListener(mSnsPostListener);
		if ("6".equals(bookModel.getVideoType())) {
			bookModels = bookModel.getBookModels();
			// Without a list, the single book becomes a one-item playlist.
			if (bookModels == null) {
				bookModels = new ArrayList<BookModel>();
				bookModels.add(bookModel);
			}
			for (BookModel b : bookModels) {
				if (b != null) { // the list's "load more" cell
					urls.add(b.getBookid());
					names.add(b.getBookname());
					covers.add(b.getImg_cover());
					// Example: list [A, B, null, C] with bookModel B gives urls [A, B, C] and
					// playIndex 2, because names has two entries when B is added.
					if (b.getBookid().equals(bookModel.getBookid()))
						playIndex = names.size();
				}
			}
			setNumbers();
			// Only the current book's URL is fetched now; the others are fetched when their cell
			// is clicked.
			new GetVideoUrlByIdNewThread(getApplicationContext(), handler, bookModel.getBookid()).start();
		} else {
			new GetVoidUrlByIdThread(getApplicationContext(), handler, bookModel.getBookid()).start();
		}
		new GetShareThread(handler, bookModel.getBookid(), "sharevideo").start();
	}

	/**
	 * Builds a new adapter on each call, so the highlighted cell follows playIndex.
	 */
	private void setNumbers() {
		video_number_gridview.setAdapter(new VideoNewNumberAdapter(this, video_number_gridview, urls, names,
				playIndex, covers));
	}

	/**
	 * Replaces whatever was playing and shows the new title.
	 */
	private void playVideo(String url, String name) {
		play_video_name.setText(name);
		play_videoview.setVideoURI(Uri.parse(url));
		play_videoview.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case get_video_url_success:
				// lists.get(0) holds DES-encoded URLs and lists.get(1) the matching names, by
				// index.
				List<List<String>> lists = (List<List<String>>) msg.obj;
				if (!"6".equals(bookModel.getVideoType())) { // 剧集
					// For episode videos the reply becomes the playlist, and each episode gets the
					// book's own cover.
					urls = lists.get(0);
					names = lists.get(1);
					for (int i = 0; i < urls.size(); i++)
						covers.add(bookModel.getImg_cover());
					setNumbers();
				}
				// Both types play index 0 of the reply; for type "6" that is the single video
				// fetched by id.
				playVideo(DES.decode(lists.get(0).get(0)), lists.get(1).get(0));
				break;
			case get_video_url_error:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			case get_video_url_null:
			case get_video_url_222:
				Toast.makeText(getApplicationContext(), "暂时没有这个视频哦..", Toast.LENGTH_LONG).show();
				break;
			case get_share_success:
				shareJson = (JSONObject) msg.obj;
				// Share content is configured as soon as it arrives, so the panel is ready when
				// the button is pressed.
				if (shareJson != null)
					setShareContent(shareJson.optString("sharetext"), shareJson.optString("shareurl"),
							shareJson.optString("imageurl"));
				break;
			}
		}
	};

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: tapping the third cell (position 2) sets playIndex 3 and redraws the grid
			// before playback starts.
			playIndex = position + 1;
			setNumbers();
			if ("6".equals(bookModel.getVideoType()))
				new GetVideoUrlByIdNewThread(getApplicationContext(), handler, urls.get(position)).start();
			else
				playVideo(DES.decode(urls.get(position)), names.get(position));
		}
	};

	/** 分享内容: 微信和朋友圈 */
	private void setShareContent(String content, String linkUrl, String imageUrl) {
		// Adds two WeChat handlers, the second with setToCircle(true) for Moments, then gives both
		// content objects the same text as title and body, the link and the image.
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		mController.setShareContent(content);
		UMImage urlImage = new UMImage(this, imageUrl);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(content);
		weixinContent.setTargetUrl(linkUrl);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(content);
		circleMedia.setTargetUrl(linkUrl);
		circleMedia.setShareMedia(urlImage);
		mController.setShareMedia(circleMedia);
	}

	SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// eCode 200 counts as success; any other code is shown as it is.
			Toast.makeText(getApplicationContext(), eCode == 200 ? "分享成功" : "分享失败 : error code : " + eCode,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.play_video_share:
			if (shareJson == null) {
				Toast.makeText(getApplicationContext(), "分享内容获取失败..", Toast.LENGTH_SHORT).show();
				break;
			}
			// The panel offers only WeChat and Moments.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
			mController.openShare(this, false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The share listener is removed before super.onDestroy, and playback is stopped after it.
		mController.unregisterListener(mSnsPostListener);
		super.onDestroy();
		play_videoview.stopPlayback();
	}
}
