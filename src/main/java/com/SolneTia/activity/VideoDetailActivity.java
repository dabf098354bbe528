/*
 * Shows one teacher video's details and counts and lets the user play, vote for, save and share
 * it. Grids below show the same teacher's other videos and the newest teacher videos. onCreate
 * fills the views from the extra, then starts four threads whose replies are split between
 * countsHandler (counts, share content) and listHandler (the two grids). Play, vote and save each
 * start a thread answered by playHandler or voteHandler. Vote, save and a completed share all end
 * in updateCounts, which stores countsType so that voteHandler can word its reply for that action.
 * Any grid item reopens this same activity for the chosen video.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.DES;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.adapter.EducationAdapter;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.model.VideoBean;
import com.SolneTia.model.VideoCountsModel;
import com.SolneTia.thread.GetCountsThread;
import com.SolneTia.thread.GetEdcationNewThread;
import com.SolneTia.thread.GetPlayVideoNewThread;
import com.SolneTia.thread.GetShareThread;
import com.SolneTia.thread.GetTeacherPicThread;
import com.SolneTia.thread.GetVideoCountsThread;
import com.SolneTia.thread.GetVoteThread;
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
 * 名师视频详情: "bookModel" as the teacher lists pack it (bookname 老师, setname 园所, isCenterPic 视频名,
 * isPicOrVideo/classify/readDate the share/vote/save counts, img_cover 封面). Vote (once), save, share
 * and play; the teacher's picture and other videos, and the newest teacher videos.
 */
public class VideoDetailActivity extends BaseActivity {

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.SolneTia.activity");
	private BookModel bookModel;
	private TextView detail_share_count, detail_vote_count, detail_save_count;
	private ImageView detail_teacher_pic;
	private GridView detail_teacher_gv, detail_new_gv;
	private List<AnimoOneDataModel> teacherList = new ArrayList<AnimoOneDataModel>();
	private List<AnimoOneDataModel> newList = new ArrayList<AnimoOneDataModel>();
	private ImageDownloader downloader;
	private JSONObject shareJson;
	private String countsType; // save / toupiao / share: what the last update was
	private boolean sharing; // this screen opened the share panel (the share service is shared by all screens)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail_activity);
		bookModel = (BookModel) getIntent().getSerializableExtra("bookModel");
		downloader = new ImageDownloader(this, 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);
		findViewById(R.id.video_detail_top).findViewById(R.id.top_break).setOnClickListener(this);
		findViewById(R.id.detail_play).setOnClickListener(this);
		findViewById(R.id.detail_vote).setOnClickListener(this);
		findViewById(R.id.detail_save).setOnClickListener(this);
		findViewById(R.id.detail_share).setOnClickListener(this);
		((TextView) findViewById(R.id.detail_name)).setText(bookModel.getIsCenterPic());
		((TextView) findViewById(R.id.detail_teacher)).setText("老师：" + bookModel.getBookname());
		((TextView) findViewById(R.id.detail_nursery)).setText("园所：" + bookModel.getSetname());
		downloader.loadImage(bookModel.getImg_cover(), (ImageView) findViewById(R.id.detail_cover));
		detail_teacher_pic = (ImageView) findViewById(R.id.detail_teacher_pic);
		detail_share_count = (TextView) findViewById(R.id.detail_share_count);
		detail_vote_count = (TextView) findViewById(R.id.detail_vote_count);
		detail_save_count = (TextView) findViewById(R.id.detail_save_count);
		setCounts(bookModel.getIsPicOrVideo(), bookModel.getClassify(), bookModel.getReadDate());
		detail_teacher_gv = (GridView) findViewById(R.id.detail_teacher_gv);
		detail_teacher_gv.setOnItemClickListener(clickListener);
		detail_new_gv = (GridView) findViewById(R.id.detail_new_gv);
		detail_new_gv.setOnItemClickListener(clickListener);
		mController.registerListener(mSnsPostListener);

		// Fresh counts replace the ones packed in the extra once GetCountsThread replies.
		new GetCountsThread(countsHandler, bookModel.getBookid()).start();
		new GetShareThread(countsHandler, bookModel.getBookid(), "sharevideomingshi").start();
		// Looks up the teacher's videos by the name carried in bookname.
		new GetTeacherPicThread(listHandler, 0, 9, bookModel.getBookname()).start();
		new GetEdcationNewThread(listHandler).start();
	}

	@Override
	protected void onDestroy() {
		mController.unregisterListener(mSnsPostListener);
		super.onDestroy();
	}

	private void setCounts(String share, String vote, String save) {
		detail_share_count.setText("分享 " + share);
		detail_vote_count.setText("投票 " + vote);
		detail_save_count.setText("收藏 " + save);
	}

	/** 计数: GetCountsThread 10011; 分享内容: GetShareThread 10002 */
	@SuppressLint("HandlerLeak")
	Handler countsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10011:
				VideoCountsModel counts = (VideoCountsModel) msg.obj;
				// Only ShareCousnts is checked for null; a reply without it leaves the extra's
				// counts on screen.
				if (counts != null && counts.ShareCousnts != null)
					setCounts(counts.ShareCousnts, counts.TouPiaoCousnts, counts.SaveCousnts);
				break;
			case 10002:
				shareJson = (JSONObject) msg.obj;
				// Set up immediately, so the share button can open the panel without waiting.
				if (shareJson != null)
					setShareContent(shareJson.optString("sharetext"), shareJson.optString("shareurl"),
							shareJson.optString("imageurl"));
				break;
			}
		}
	};

	/** 老师的视频: GetTeacherPicThread 10011; 名师新视频: GetEdcationNewThread 1001 */
	@SuppressLint("HandlerLeak")
	Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10011:
				List<AnimoOneDataModel> teacher = (List<AnimoOneDataModel>) msg.obj;
				// The first result's picture is used as the teacher's photo.
				if (teacher.size() > 0)
					downloader.loadImage(teacher.get(0).getTeacherPic(), detail_teacher_pic);
				for (AnimoOneDataModel m : teacher)
					if (!m.getId().equals(bookModel.getBookid()))
						teacherList.add(m);
				// teacherList and newList only grow: each reply adds to them, and a new adapter is
				// set.
				setList(detail_teacher_gv, teacherList);
				break;
			case 1001:
				newList.addAll((List<AnimoOneDataModel>) msg.obj);
				setList(detail_new_gv, newList);
				break;
			case 1002:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void setList(GridView grid, List<AnimoOneDataModel> list) {
		EducationAdapter adapter = new EducationAdapter(this, list, downloader, "5");
		adapter.setFlg(false);
		grid.setAdapter(adapter);
	}

	/** 播放: GetPlayVideoNewThread, the DES-decoded URL in full screen */
	@SuppressLint("HandlerLeak")
	Handler playHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				List<List<String>> lists = (List<List<String>>) msg.obj;
				Intent intent = new Intent(VideoDetailActivity.this, FullVideoActivity.class);
				// Only the first URL of the reply is decoded and played, from position 0, with
				// request code 1.
				intent.putExtra("video", new VideoBean(DES.decode(lists.get(0).get(0))));
				intent.putExtra("position", 0);
				startActivityForResult(intent, 1);
				break;
			case 1002:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			case 1003:
				Toast.makeText(getApplicationContext(), "暂时没有这个视频哦..", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** 投票: GetVoteThread 1004/1008/1005/1003; 计数更新: GetVideoCountsThread 1001/1002 */
	@SuppressLint("HandlerLeak")
	Handler voteHandler = new Handler() {
		public void handleMessage(Message msg) {
			// text stays null when no toast should appear, as for 1005 or a successful share.
			String text = null;
			switch (msg.what) {
			// The check passed, so the vote itself is sent through updateCounts.
			case 1005: // 还没有投过票
				updateCounts("toupiao");
				break;
			case 1004:
				text = "您已经投过票了";
				break;
			case 1008:
				text = "这台设备已经投过票了";
				break;
			case 1001:
				String code = (String) msg.obj;
				// 240 gives a success toast for a vote or save (none for share) and reloads the
				// counts. 241 means the action was already done, and any other code is a failure.
				// Example: countsType "save" with 241 shows 您已经收藏过了.
				if ("240".equals(code)) {
					text = "toupiao".equals(countsType) ? "投票成功" : "save".equals(countsType) ? "收藏成功" : null;
					new GetCountsThread(countsHandler, bookModel.getBookid()).start();
				} else if ("241".equals(code)) {
					text = "toupiao".equals(countsType) ? "您已经投过票了" : "您已经收藏过了";
				} else {
					text = "操作失败,请重试..";
				}
				break;
			case 1002:
			case 1003:
				text = "网络连接异常..";
				break;
			}
			if (text != null)
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
		}
	};

	private void updateCounts(String type) {
		// Must be set before the thread starts, because voteHandler reads it when the reply
		// arrives; a second action started before the first reply overwrites it.
		countsType = type;
		// Uses the current user id; onClick requires a login before any path that reaches here.
		new GetVideoCountsThread(voteHandler, UserDatas.getUserId(getApplicationContext()), bookModel.getBookid(), type)
				.start();
	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter's AnimoOneDataModel is packed into a BookModel with the same field
			// mapping this screen reads in onCreate, and videoType "5".
			AnimoOneDataModel modle = (AnimoOneDataModel) parent.getItemAtPosition(position);
			BookModel model = new BookModel();
			model.setBookid(modle.getId());
			model.setSetname(modle.NurseryName);
			model.setBookname(modle.TearchName);
			model.setIsCenterPic(modle.VideoName);
			model.setIsPicOrVideo(modle.ShareCounts);
			model.setClassify(modle.TouPiaoCounts);
			model.setReadDate(modle.SaveCounts);
			model.setImg_cover(modle.getVideoImgUrl());
			model.setVideoType("5");
			Intent intent = new Intent(VideoDetailActivity.this, VideoDetailActivity.class);
			intent.putExtra("bookModel", model);
			// A new instance opens on top, so Back returns to the previous video.
			startActivity(intent);
		}
	};

	/**
	 * Adds two WeChat handlers, the second set to Moments, and gives both content objects the same
	 * text as title and body, the link and the image.
	 */
	private void setShareContent(String content, String linkUrl, String imageUrl) {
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
			// Only a successful share opened from this screen updates the share count; the flag is
			// cleared after every completion.
			if (eCode == 200 && sharing)
				updateCounts("share");
			sharing = false;
			Toast.makeText(getApplicationContext(), eCode == 200 ? "分享成功" : "分享失败 : error code : " + eCode,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_break) {
			finish();
			return;
		}
		// Everything except back and play needs a login; without one the login screen opens and
		// the action is dropped.
		if (v.getId() != R.id.detail_play && !UserDatas.isLogin(getApplicationContext())) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.detail_play:
			new GetPlayVideoNewThread(getApplicationContext(), playHandler, bookModel.getBookid()).start();
			break;
		case R.id.detail_vote:
			// The vote first asks GetVoteThread whether a vote is allowed; only its 1005 reply
			// actually sends the vote.
			new GetVoteThread(voteHandler, getApplicationContext()).start();
			break;
		case R.id.detail_save:
			updateCounts("save");
			break;
		case R.id.detail_share:
			if (shareJson == null) {
				Toast.makeText(getApplicationContext(), "分享内容获取失败..", Toast.LENGTH_SHORT).show();
				break;
			}
			// Set before the panel opens, so onComplete knows the share came from this screen.
			sharing = true;
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
			mController.openShare(this, false);
			break;
		}
	}
}
