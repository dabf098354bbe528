package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.override.MusicCoverImageView;
import com.SolneTia.service.MusicHost;
import com.SolneTia.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
	MainActivity main;

	@Before
	public void setUp() {
		MusicHost.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		MusicHost.stop();
	}

	/** The music room opened from the home screen, once its list has come. */
	MusicActivity open(Intent intent) throws Exception {
		final MusicActivity a = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
		Idle.until(() -> {
			MusicHost.run();
			return MusicActivity.music_list_view.getVisibility() == View.VISIBLE;
		});
		return a;
	}

	static void advance(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		MusicHost.run();
	}

	static String row(int i) {
		ListView list = MusicActivity.music_list_view;
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.music_item_name)).getText().toString();
	}

	@Test
	public void songsListedFirstOnePlaysWithTitleTimeAndProgress() throws Exception {
		main.findViewById(R.id.main_music).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());
		open(intent);
		assertEquals(5, MusicActivity.music_list_view.getAdapter().getCount());
		assertEquals("小星星", row(0));
		assertEquals("小燕子", row(4));
		assertEquals("小星星", MusicActivity.music_name.getText().toString());
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertFalse(MusicCoverImageView.getRotate());

		advance(MusicHost.PREPARE);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		assertTrue(MusicCoverImageView.getRotate());
		advance(MusicHost.BUFFERED);
		assertEquals("03:05", MusicActivity.music_time.getText().toString());
		assertEquals("00:05", MusicActivity.music_play_time.getText().toString());
		assertEquals(MusicHost.DURATION, MusicActivity.play_progress.getMax());
		assertEquals(MusicHost.BUFFERED / 1000, MusicActivity.play_progress.getProgress() / 1000);
	}
}
