/*
 * Lays out a video surface with full-screen and close buttons, and plays a URL on a MediaPlayer
 * passed in from outside. The player and the surface holder are both kept in fields. Whichever
 * arrives second, loadAndPlay or surfaceCreated, attaches the picture, and surfaceDestroyed
 * detaches it. Button taps and the end of playback go to the callback set by setVideoPlayCallback.
 */
package com.SolneTia.video.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.activity.R;

import java.io.IOException;

/**
 * 视频播放视图: shows the picture of the MediaPlayer it is given (MediaHelp's) and plays a URL from a
 * position; its 全屏 and 关闭 buttons and the end of the video go to the callback.
 */
public class VideoSuperPlayer extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onPlayFinish();

		void onSwitchPageType();
	}

	private MediaPlayer player;
	private SurfaceHolder holder;
	private VideoPlayCallbackImpl callback;

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_super_player, this);
		((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
		findViewById(R.id.video_full_btn).setOnClickListener(this);
		findViewById(R.id.video_close_btn).setOnClickListener(this);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	/** Plays url on mp from startMs once it is prepared. */
	public void loadAndPlay(MediaPlayer mp, String url, final int startMs, boolean isBack) {
		player = mp;
		try {
			// reset returns the player to its idle state, the only state that allows
			// setDataSource, whatever it was playing before.
			mp.reset();
			mp.setDataSource(url);
			// Before the surface exists, holder is null, and surfaceCreated attaches the display
			// later.
			if (holder != null)
				mp.setDisplay(holder);
			// The seek and start wait for the asynchronous prepare below, since neither is valid
			// on an unprepared player.
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer p) {
					p.seekTo(startMs);
					p.start();
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer p) {
					if (callback != null)
						callback.onPlayFinish();
				}
			});
			// Returns at once; onPrepared above runs when the player is ready.
			mp.prepareAsync();
		} catch (IOException e) {
			Toast.makeText(getContext(), "视频播放失败..", Toast.LENGTH_SHORT).show();
		}
	}

	/** Back from full screen: the same video from where it was left. */
	public void loadAndPlayBack(MediaPlayer mp, String url, int positionMs, boolean isBack) {
		loadAndPlay(mp, url, positionMs, isBack);
	}

	public int getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public void close() {
		// Only resets and forgets the player without releasing it, so the same instance can be
		// loaded again.
		if (player != null) {
			player.reset();
			player = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (callback == null)
			return;
		switch (v.getId()) {
		case R.id.video_full_btn:
			callback.onSwitchPageType();
			break;
		case R.id.video_close_btn:
			callback.onCloseVideo();
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		if (player != null)
			player.setDisplay(h);
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		// Clearing the holder and the display keeps frames away from a surface that no longer
		// exists, until surfaceCreated runs again.
		holder = null;
		if (player != null)
			player.setDisplay(null);
	}
}
