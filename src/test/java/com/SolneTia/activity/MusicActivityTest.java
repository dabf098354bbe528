/*
 * Robolectric tests for MusicActivity, MusicService and MainActivity's now-playing bar, driven
 * through MusicHost. MusicHost is started before each test and stopped after it, and
 * MusicHost.run() follows every click or looper advance so that work due there is done before the
 * asserts; advance(MusicHost.PREPARE) is what takes a loaded track to playing. The activities
 * expose their views as static fields, which the tests read directly. MusicService keeps its index
 * and play mode between tests, so open() puts it back in order mode.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.MusicCoverImageView;
import com.SolneTia.service.MusicHost;
import com.SolneTia.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
	/**
	 * Kept so the last test can pause and resume the home screen.
	 */
	ActivityController<MainActivity> home;
	MainActivity main;

	@Before
	public void setUp() {
		// Started before MainActivity is built.
		MusicHost.start();
		home = Robolectric.buildActivity(MainActivity.class).setup();
		main = home.get();
	}

	@After
	public void tearDown() {
		MusicHost.stop();
	}

	/** The music room opened with its caller's intent, once its list has come. */
	static MusicActivity open(Intent intent) throws Exception {
		final MusicActivity a = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
		// Each check first runs MusicHost, then passes once the song list is shown.
		Idle.until(() -> {
			MusicHost.run();
			return MusicActivity.music_list_view.getVisibility() == View.VISIBLE;
		});
		// Puts the service in order mode, so a random mode left by an earlier test does not change
		// the end-of-list results.
		click(MusicActivity.circulation_paly); // the service keeps an earlier test's mode
		return a;
	}

	static void advance(int ms) {
		// Moves the main looper's clock on by ms, then runs MusicHost for anything that became
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		MusicHost.run();
	}

	static MusicActivity playing(Intent intent) throws Exception {
		MusicActivity a = open(intent);
		advance(MusicHost.PREPARE);
		return a;
	}

	static int face(View v) {
		// getCurrent() picks the drawable a state-list background is showing, and the resource id
		// it was made from tells which face a button has.
		return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
	}

	static void click(View v) {
		v.performClick();
		MusicHost.run();
	}

	static String row(int i) {
		ListView list = MusicActivity.music_list_view;
		// A fresh row view is built from the adapter, so a name can be read even for a row not on
		// screen.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.music_item_name)).getText().toString();
	}

	@Test
	public void songsListedFirstOnePlaysWithTitleTimeAndProgress() throws Exception {
		main.findViewById(R.id.main_rotate).performClick(); // the bar of entries
		main.findViewById(R.id.main_music).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());
		open(intent);
		assertEquals(5, MusicActivity.music_list_view.getAdapter().getCount());
		assertEquals("小星星", row(0));
		assertEquals("小燕子", row(4));
		assertEquals("小星星", MusicActivity.music_name.getText().toString());
		// Before PREPARE the first track is named but not yet playing, and the cover is still.
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertFalse(MusicCoverImageView.getRotate());

		advance(MusicHost.PREPARE);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		assertTrue(MusicCoverImageView.getRotate());
		advance(MusicHost.BUFFERED);
		assertEquals("03:05", MusicActivity.music_time.getText().toString());
		assertEquals("00:05", MusicActivity.music_play_time.getText().toString());
		assertEquals(MusicHost.DURATION, MusicActivity.play_progress.getMax());
		// Compared in whole seconds by integer division: a progress of 5400 and a value of 5000
		// both give 5.
		assertEquals(MusicHost.BUFFERED / 1000, MusicActivity.play_progress.getProgress() / 1000);
	}

	@Test
	public void controlsPauseSkipTapSwitchAndPlayAfterPreparing() throws Exception {
		MusicActivity a = playing(new Intent());
		// Pressing while playing pauses, stops the cover and shows the play face; the second press
		// restores all three.
		click(MusicActivity.play_music);
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertFalse(MusicCoverImageView.getRotate());
		assertEquals(R.drawable.play_music, face(MusicActivity.play_music));
		click(MusicActivity.play_music);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_music, face(MusicActivity.play_music));

		// Next loads 两只老虎, which needs PREPARE before it plays; up then shows 小星星 at once.
		click(a.findViewById(R.id.nex_music));
		advance(MusicHost.PREPARE);
		assertEquals("两只老虎", MusicActivity.music_name.getText().toString());
		assertTrue(MusicService.mediaPlayer.isPlaying());
		click(a.findViewById(R.id.up_music));
		assertEquals("小星星", MusicActivity.music_name.getText().toString());
		ListView list = MusicActivity.music_list_view;
		// Tapping row 3 selects 数鸭子, which plays after PREPARE.
		list.performItemClick(null, 3, 3);
		MusicHost.run();
		advance(MusicHost.PREPARE);
		assertEquals("数鸭子", MusicActivity.music_name.getText().toString());
		assertTrue(MusicService.mediaPlayer.isPlaying());

		// Random and order exclude each other: choosing random gives it the pressed face and
		// returns the order button to its plain face.
		click(MusicActivity.random_play);
		assertEquals(R.drawable.random_play_p, face(MusicActivity.random_play));
		assertEquals(R.drawable.circulation_paly, face(MusicActivity.circulation_paly));
		click(MusicActivity.circulation_paly);
		assertEquals(R.drawable.circulation_paly_p, face(MusicActivity.circulation_paly));

		// paused, then the stories: the first story plays once prepared
		click(MusicActivity.play_music);
		View switchover = a.findViewById(R.id.switchover);
		// The switchover shows the stories list of three; its first story must start once prepared
		// even though music was paused.
		click(switchover);
		assertEquals(R.drawable.music_switchover, face(switchover));
		Idle.until(() -> {
			MusicHost.run();
			return list.getVisibility() == View.VISIBLE;
		});
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("小红帽", MusicActivity.music_name.getText().toString());
		advance(MusicHost.PREPARE);
		assertTrue(MusicService.mediaPlayer.isPlaying());
	}

	@Test
	public void orderStopsAtBothEndsRandomDoesNot() throws Exception {
		MusicActivity a = playing(new Intent());
		// In order mode at index 0, up only shows the first-song toast and leaves the index at 0;
		// at index 4, next does the same with the last-song toast.
		click(a.findViewById(R.id.up_music));
		assertEquals("已经是第一首歌曲了...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MusicService.index);
		MusicActivity.music_list_view.performItemClick(null, 4, 4);
		MusicHost.run();
		click(a.findViewById(R.id.nex_music));
		assertEquals("已经是最后一首歌曲了...", ShadowToast.getTextOfLatestToast());
		assertEquals(4, MusicService.index);

		// In random mode the loop alternates next and up for at most 300 clicks until all five
		// indexes are seen, checking the title follows each one; the last toast is still the
		// order-mode one, so random moves never raise the end toasts.
		click(MusicActivity.random_play);
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; seen.size() < 5 && i < 300; i++) {
			click(a.findViewById(i % 2 == 0 ? R.id.nex_music : R.id.up_music));
			seen.add(MusicService.index);
			assertEquals(row(MusicService.index), MusicActivity.music_name.getText().toString());
		}
		assertEquals(5, seen.size());
		assertEquals("已经是最后一首歌曲了...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void volumeStepsThroughFourFacesFromAnyLevel() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The level starts at 80% of the maximum, which the button shows as voice_d; with a
		// maximum of 15 that is 12.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * 8 / 10, 0);
		MusicActivity a = open(new Intent());
		View voice = a.findViewById(R.id.voice);
		assertEquals(R.drawable.voice_d, face(voice));
		int[] faces = { R.drawable.voice_a, R.drawable.voice_b, R.drawable.voice_c, R.drawable.voice_d };
		// Each click moves to the next face and level: with a maximum of 15 the levels are 0, 5
		// (4.5 rounds up), 9 and 15.
		int[] levels = { 0, (int) Math.round(max * 0.3), (int) Math.round(max * 0.6), max };
		for (int i = 0; i < 4; i++) {
			click(voice);
			assertEquals(faces[i], face(voice));
			assertEquals(levels[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	@Test
	public void bookAudioPlaysOrSaysNoneAndCloses() throws Exception {
		BookModel book = new BookModel();
		book.setBookid("1");
		// Book "1" has two readings, and the first plays after PREPARE.
		playing(new Intent().putExtra("bookModel", book));
		assertEquals(2, MusicActivity.music_list_view.getAdapter().getCount());
		assertEquals("绘本朗读 第一段", MusicActivity.music_name.getText().toString());
		assertTrue(MusicService.mediaPlayer.isPlaying());

		// Book "99" has no audio: the activity toasts and finishes by itself.
		book.setBookid("99");
		final MusicActivity none = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("bookModel", book)).setup().get();
		Idle.until(() -> none.isFinishing());
		assertEquals("本书暂时没有匹配的音频文件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nowPlayingBarFollowsTheServiceAndToggles() throws Exception {
		playing(new Intent());
		assertEquals("小星星", MainActivity.main_music_name.getText().toString());
		// While playing, the home bar shows the service's track and the pause face.
		assertEquals(R.drawable.main_music_pause, face(MainActivity.main_music_play_btn));
		assertTrue(MusicCoverImageView.getRotate());
		click(MainActivity.main_music_play_btn);
		assertFalse(MusicService.mediaPlayer.isPlaying());
		assertFalse(MusicCoverImageView.getRotate());
		assertEquals(R.drawable.main_music_play, face(MainActivity.main_music_play_btn));
		click(MainActivity.main_music_play_btn);
		assertTrue(MusicService.mediaPlayer.isPlaying());
		assertTrue(MusicCoverImageView.getRotate());
		assertEquals(R.drawable.main_music_pause, face(MainActivity.main_music_play_btn));
		// paused in the music room, then back home
		click(MusicActivity.play_music);
		// Pausing and resuming the home screen makes the bar reread the service, so a pause made
		// in the music room shows as the play face.
		home.pause().resume();
		assertEquals(R.drawable.main_music_play, face(MainActivity.main_music_play_btn));
	}
}
