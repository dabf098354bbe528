/*
 * SurfaceView that owns one MediaPlayer at a time. setVideoPath releases any earlier player,
 * builds a new one and prepares it asynchronously. start, pause and isPlaying do nothing until the
 * preparation callback sets prepared. The surface holder arrives through the SurfaceHolder
 * callbacks and is attached whenever both it and a player exist, so the path can be set before or
 * after the surface is created.
 */
package com.SolneTia.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.SolneTia.Utils.LogUtil;

/**
 * 视频播放控件: plays a video path with Android's MediaPlayer on this surface.
 */
public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback {
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surface;
	private boolean prepared;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnInfoListener infoListener;

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setVideoPath(String path) {
		release();
		mediaPlayer = new MediaPlayer();
		// The listeners are read at this moment, so one set after setVideoPath only reaches the
		// next player.
		mediaPlayer.setOnInfoListener(infoListener);
		// The wrapper sets prepared before the caller's listener runs, so that listener can call
		// start() successfully.
		mediaPlayer.setOnPreparedListener(mp -> {
			prepared = true;
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
		});
		try {
			mediaPlayer.setDataSource(getContext(), Uri.parse(path));
			// surface may still be null here; in that case surfaceCreated attaches the display
			// later.
			mediaPlayer.setDisplay(surface);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.all("video " + path + ": " + e);
		}
	}

	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			// Resetting prepared keeps start and pause from reaching a released or missing player.
			prepared = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
}
