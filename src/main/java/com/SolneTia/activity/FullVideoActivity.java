/*
 * Landscape full-screen player. It plays the url of the VideoBean in the "video" extra from the
 * "position" extra in milliseconds. Back or the back button returns the current position as
 * "position" with RESULT_OK, so the caller can resume from there.
 */
package com.SolneTia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.SolneTia.model.VideoBean;

/**
 * 全屏播放: the "video" from "position", in landscape; back returns the position it got to.
 */
public class FullVideoActivity extends BaseActivity {
	private VideoView full_videoview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.full_video_activity);
		findViewById(R.id.full_video_back).setOnClickListener(this);
		full_videoview = (VideoView) findViewById(R.id.full_videoview);
		// The caller must pass a VideoBean under "video"; without it video is null.
		VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
		full_videoview.setVideoURI(Uri.parse(video.getUrl()));
		// A missing "position" starts from 0.
		full_videoview.seekTo(getIntent().getIntExtra("position", 0));
		full_videoview.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.full_video_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The position is read before stopPlayback, which ends playback and leaves no position to
		// read.
		data.putExtra("position", full_videoview.getCurrentPosition());
		setResult(RESULT_OK, data);
		full_videoview.stopPlayback();
		// Finishes directly instead of calling super, once the result is set.
		finish();
	}
}
