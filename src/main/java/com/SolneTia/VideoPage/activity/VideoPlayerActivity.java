/*
 * Full-screen player. initViews wires the back and danmaku buttons, shows a loading text, and sets
 * the video path from the EXTRA_AV extra. The prepared callback hides the prepare layout and
 * starts playback, and info callbacks show the buffering indicator only while the player buffers.
 * onPause pauses playback and onDestroy releases the player.
 */
package com.SolneTia.VideoPage.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.activity.R;
import com.SolneTia.base.RxBaseActivity;
import com.SolneTia.media.VideoPlayerView;
import com.SolneTia.media.callback.DanmukuSwitchListener;
import com.SolneTia.media.callback.VideoBackListener;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 视频播放: plays EXTRA_AV full screen; the prepare layout shows until the video starts.
 */
public class VideoPlayerActivity extends RxBaseActivity implements View.OnClickListener, DanmukuSwitchListener,
		VideoBackListener {
	IDanmakuView mDanmakuView;
	VideoPlayerView mPlayerView;
	View mBufferingIndicator;
	RelativeLayout mVideoPrepareLayout;
	ImageView mAnimImageView;
	TextView mPrepareText;
	/**
	 * Whether danmaku is shown; it starts true and the danmaku button flips it.
	 */
	private boolean danmakuShow = true;

	@Override
	public int getLayoutId() {
		return R.layout.activity_video_player;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		findViewById(R.id.video_back).setOnClickListener(this);
		findViewById(R.id.video_danmaku).setOnClickListener(this);
		mPrepareText.setText("正在加载视频...");
		// Returning true marks each info event as handled; codes other than buffering start and
		// end change nothing.
		mPlayerView.setOnInfoListener((mp, what, extra) -> {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				mBufferingIndicator.setVisibility(View.VISIBLE);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				mBufferingIndicator.setVisibility(View.GONE);
			}
			return true;
		});
		// Playback starts only once the source is prepared, and the prepare layout stays visible
		// until then.
		mPlayerView.setOnPreparedListener(mp -> {
			mVideoPrepareLayout.setVisibility(View.GONE);
			mPlayerView.start();
		});
		mPlayerView.setVideoPath(getIntent().getStringExtra(ConstantUtil.EXTRA_AV));
	}

	@Override
	public void initToolBar() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_back:
			back();
			break;
		case R.id.video_danmaku:
			setDanmakuShow(!danmakuShow);
			break;
		}
	}

	@Override
	public void setDanmakuShow(boolean flag) {
		danmakuShow = flag;
		if (flag) {
			mDanmakuView.show();
		} else {
			mDanmakuView.hide();
		}
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused whenever the screen leaves the foreground.
		mPlayerView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released on destroy and must not be used afterwards.
		mPlayerView.release();
	}
}
