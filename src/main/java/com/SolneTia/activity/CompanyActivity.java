/*
 * Shows a referral-campaign page whose share button opens the social SDK's share panel for the
 * WEIXIN and WEIXIN_CIRCLE platforms. onCreate wires the views, registers the share listener and
 * adds both WEIXIN handlers. For a logged-in user, onResume and each share tap start a
 * GetShareUrlThread with the user id; the Handler field receives the thread's result on the thread
 * that built the activity and loads it into the SDK via setShareContent. A guest tapping share is
 * sent to LoginActivity instead. The share listener only reports the result with toasts and is
 * unregistered in onDestroy.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.thread.GetShareUrlThread;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends BaseActivity {
	/**
	 * Value of msg.what that the handler treats as a fetched share JSONObject in msg.obj.
	 */
	public static final int get_share_success = 10002;
	private ImageView myim;
	private ImageView activitybtn;
	private ImageView canbtn;
	private View myshape;
	private ImageView top_back;
	public static final int mysuccess = 1001;
	public static final int myerror = 1002;
	/**
	 * Value of msg.what whose msg.obj is a server result code string, mapped to toasts in the
	 * handler.
	 */
	public static final int countsuccess = 10011;
	public static final int counterror = 10021;
	// 友盟所需
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.SolneTia.activity");
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	private boolean isShareOver = false;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.company_activity);
		initView();
		configPlatforms();
		super.onCreate(savedInstanceState);
	}

	/**
	 * The share fetch starts only for a logged-in user, so a guest keeps whatever share content
	 * the SDK already holds; back from logging in, the user's link is fetched.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.isLogin()) {
			String uid = UserDatas.getUserId(getApplicationContext());
			// 把用户id传递进行
			GetShareUrlThread getShareUrlThread = new GetShareUrlThread(handler,uid);
			getShareUrlThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerListener in initView, so the SDK drops its reference to this
		// activity's listener.
		mController.unregisterListener(mSnsPostListener);
		super.onDestroy();
	}

	/***
	 * 判断是否登录
	 * 
	 * @return
	 */
	private boolean isLogin() {
		return UserDatas.isLogin(getApplicationContext());
	}

	/**
	 * 设置分享内容
	 */
	private void setShareContent(String title, String content, String linkUrl,
			String imageUrl) {
		// Replaces the SDK's text and both WEIXIN media entries, so each completed fetch
		// overwrites the previous fetch's content.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.setShareContent(content);// 分享内容
		// One image object is shared by the friend entry and the circle entry, so both show the
		// same picture.
		UMImage urlImage = new UMImage(this, imageUrl);// 配置图片路径

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(content);
		weixinContent.setTargetUrl(linkUrl);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(content);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(linkUrl);
		mController.setShareMedia(circleMedia);

	}

	/**
	 * 配置分享平台参数
	 */
	private void configPlatforms() {
		// setShareContent sets this SSO handler again on each fetch.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		activitybtn = (ImageView) findViewById(R.id.activitybtn);
		activitybtn.setOnClickListener(this);
		canbtn = (ImageView) findViewById(R.id.canbtn);
		canbtn.setOnClickListener(this);
		myshape = findViewById(R.id.myshape);
		myshape.setOnClickListener(this);
		myim = (ImageView) findViewById(R.id.myim);
		myim.setOnClickListener(this);
		// ------友盟的设置

		mController.registerListener(mSnsPostListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.activitybtn:
			// The share overlay is two views, and tapping either one hides both of them again.
			myshape.setVisibility(View.VISIBLE);
			myim.setVisibility(View.VISIBLE);
			break;
		case R.id.canbtn:
			if (this.isLogin()) {
				String uid = UserDatas.getUserId(getApplicationContext());
				// 把用户id传递进行
				GetShareUrlThread getShareUrlThread = new GetShareUrlThread(handler,uid);
				getShareUrlThread.start();
				// The fetch runs in the background, so the panel opens with the content from the
				// last fetch that finished (onResume's at the latest), not the one just started.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,          
						SHARE_MEDIA.WEIXIN_CIRCLE);
				mController.openShare(CompanyActivity.this, false);
				isShareOver = true; // 记录已打开分享
			} else {
				// No fetch is started here; onResume starts one after the user comes back logged
				// in.
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.myshape:
			myshape.setVisibility(View.GONE);
			myim.setVisibility(View.GONE);
			break;
		case R.id.myim:
			myshape.setVisibility(View.GONE);
			myim.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 微信分享的配置
	 */
	private void addWXPlatform() {
		// Both handlers use the same id and secret and differ only in the circle flag.
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// This flag makes the second handler post to the circle rather than to a single chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	// 监听器
	SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Toast.makeText(getApplicationContext(), "分享开始", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// Only code 200 counts as success; any other code is shown in the toast, e.g. "分享失败 :
			// error code : 40000".
			if (eCode == 200) {
				Toast.makeText(CompanyActivity.this, "分享成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(CompanyActivity.this,
						"分享失败 : error code : " + eCode, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Created in a field initializer with no Looper argument, so messages run on the thread that
	 * built the activity, where showing toasts and touching the SDK is allowed.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 网路连接异常
			case myerror:
				Toast.makeText(getApplicationContext(), "网络连接异常..",
						Toast.LENGTH_LONG).show();
				break;
			case countsuccess:
				// Comparing with the literal first means a null code matches no branch and is
				// ignored, as is any unlisted code.
				String code = (String) msg.obj;
				// 用户已经参与过
				if ("250".equals(code)) {
					Toast.makeText(getApplicationContext(), "用户已经参与过",
							Toast.LENGTH_LONG).show();
				} else if ("251".equals(code)) {
					Toast.makeText(getApplicationContext(), "您没有下载过",
							Toast.LENGTH_LONG).show();
				} else if ("200".equals(code)) {
					Toast.makeText(getApplicationContext(), "激活成功",
							Toast.LENGTH_LONG).show();
				} else if ("005".equals(code)) {
					Toast.makeText(getApplicationContext(), "激活吗不存在",
							Toast.LENGTH_LONG).show();
				} else if ("002".equals(code)) {
					Toast.makeText(getApplicationContext(), "网络连接异常..",
							Toast.LENGTH_LONG).show();
				}
				break;
			case get_share_success:
				JSONObject json = (JSONObject) msg.obj;
				// A null result skips the update, and the share content from the earlier fetch
				// stays in place.
				if (json != null) {
					// 分享的数据
					String shareurl = "";
					String sharetext = "";
					String imageurl = "";
					try {
						if (json.has("shareurl")) {
							shareurl = json.getString("shareurl");
						}
						if (json.has("sharetext")) {
							sharetext = json.getString("sharetext");
						}
						if (json.has("imageurl")) {
							imageurl = json.getString("imageurl");
						}
						setShareContent("我正在参加小笨熊推荐有礼活动，请为我助力。", sharetext,
								shareurl, imageurl);
					} catch (JSONException e) {
						// If a value cannot be read as a string, setShareContent is skipped and
						// the old content remains.
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};
}
