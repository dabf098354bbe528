package com.SolneTia.video.widget;

import android.media.MediaPlayer;

/**
 * 共用的播放器: the one MediaPlayer the screens hand to VideoSuperPlayer; paused with the screen and
 * resumed with it.
 */
public class MediaHelp {
	private static MediaPlayer mPlayer;
	private static boolean paused;

	public static MediaPlayer getInstance() {
		if (mPlayer == null)
			mPlayer = new MediaPlayer();
		return mPlayer;
	}

	public static void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		paused = false;
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			paused = true;
		}
	}

	public static void resume() {
		if (mPlayer != null && paused) {
			paused = false;
			try {
				mPlayer.start();
			} catch (IllegalStateException e) { // still being prepared: it starts when ready
			}
		}
	}
}
