/*
 * Checks MusicService through MusicHost. setUp opens the home and music screens and runs the host
 * until the music list has an adapter, then moves the clock on by the prepare time so the first
 * song plays. One test sends ACTION_SCREEN_OFF before and after setting the close-screen setting
 * to false; the other sends commands as Intents carrying an "flg" extra.
 */
package com.SolneTia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.activity.MainActivity;
import com.SolneTia.activity.MusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	@Before
	public void setUp() throws Exception {
		MusicHost.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(MusicActivity.class).setup();
		Idle.until(() -> {
			MusicHost.run();
			return MusicActivity.music_list_view.getAdapter() != null;
		});
		// The player is prepared only after PREPARE ms of looper time, so isPlaying holds only
		// after this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MusicHost.PREPARE));
		assertTrue(MusicService.mediaPlayer.isPlaying());
	}

	@After
	public void tearDown() {
		MusicHost.stop();
	}

	@Test
	public void screenOffPausesUnlessTheEyeShieldSettingSaysPlayOn() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		MusicHost.run();
		// With the setting still unchanged, screen off leaves the music playing.
		assertTrue(MusicService.mediaPlayer.isPlaying());
		UserDatas.setSettingCloseScreen(false, RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		MusicHost.run();
		assertFalse(MusicService.mediaPlayer.isPlaying());
	}

	/** A command as the app's screens send them. */
	private static void send(int flg) {
		// Addressed by action and package; MusicHost.run resolves it to MusicService and delivers
		// it.
		RuntimeEnvironment.getApplication().startService(new Intent("com.SolneTia.musicservice")
				.setPackage("com.SolneTia.activity").putExtra("flg", flg));
		MusicHost.run();
	}

	@Test
	public void stopStaysStoppedPlayStartsAgainAndAStopWhileLoadingDoesNotThrow() {
		// flg 4 stops playback with the position back at 0, and flg 2 then plays again.
		send(4);
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertEquals(0, MusicService.mediaPlayer.getCurrentPosition());
		send(2);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		send(8); // the next song, still loading
		// MusicHost makes a call in the wrong player state throw, so if this stop did so the test
		// would fail.
		send(4);
	}
}
