/*
 * Robolectric tests that go from MainActivity into a lesson category grid, page it through
 * StubServer (one page failing once), open EdcationPlayVideoActivity and check which URL the
 * shared MediaHelp player has started, then round-trip through FullVideoActivity. StubServer is
 * restarted before each test. media() must register a URL's duration before the player activity is
 * built, so that ShadowMediaPlayer can prepare and start that URL. A second test opens a teacher's
 * class from the home screen's category buttons and counts the lessons listed under it.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.video.widget.MediaHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Lesson categories (EducationCateActivity), the lesson player (EdcationPlayVideoActivity) and full screen (FullVideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class LessonPlayTest {

	@Before
	public void server() {
		// Runs before each test, so every test starts from a freshly started StubServer.
		StubServer.start();
	}

	/** The stand-in's file of a lesson, known to the device's player as a one-minute video. */
	static String media(String id) {
		// For id "5" this is StubServer's URL for video/v5_1.mp4.
		String url = StubServer.url("video/v" + id + "_1.mp4");
		// MediaInfo takes a duration of 60000 ms and a preparation delay of 0; without this entry
		// ShadowMediaPlayer has no info for the data source and the player would not reach
		// STARTED.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return url;
	}

	static boolean playing(String url) {
		// The MediaHelp instance is read on each call, and both URLs go through DataSource before
		// comparing; the result is true only once that player is on this URL and in STARTED.
		MediaPlayer p = MediaHelp.getInstance();
		return DataSource.toDataSource(url).equals(shadowOf(p).getDataSource())
				&& shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED;
	}

	/** 数学 from the home screen: 12 a page and the rest; a lesson plays with its class below; another; full screen and back where it was. */
	@Test
	public void categoryPlayerAndFullScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_education_cate).performClick();
		Intent toCate = shadowOf(main).getNextStartedActivity();
		assertEquals("1", toCate.getStringExtra("type"));
		final EducationCateActivity cate = Robolectric.buildActivity(EducationCateActivity.class, toCate).setup().get();
		assertEquals("数学启蒙", ((TextView) cate.findViewById(R.id.titletxt)).getText().toString());
		final GridView grid = (GridView) cate.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null);
		assertEquals(13, grid.getCount()); // 12 and the "load more" cell
		grid.performItemClick(null, 12, 0); // opens nothing
		assertEquals(null, shadowOf(cate).getNextStartedActivity());
		// Selecting the last cell and idling the main looper puts the grid at its end before the
		// scroll listener is called by hand.
		grid.setSelection(12);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// While the endpoint is in DOWN, the idle scroll must end in the network error toast; the
		// finally removes it even if the wait fails, so the next scroll and later tests reach the
		// server.
		StubServer.DOWN.add("main/get_msvideo_by_type"); // the next page fails once, then comes on the next scroll
		try {
			cate.onScrollListener.onScrollStateChanged(grid, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.DOWN.remove("main/get_msvideo_by_type");
		}
		// The same idle scroll, with the endpoint back, loads the next page, seen as the grid
		// growing from 13 to 14 cells.
		cate.onScrollListener.onScrollStateChanged(grid, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Idle.until(() -> grid.getCount() == 14);

		grid.performItemClick(null, 1, 0);
		Intent toPlay = shadowOf(cate).getNextStartedActivity();
		AnimoOneDataModel lesson = (AnimoOneDataModel) toPlay.getSerializableExtra("myvideomodel");
		assertEquals("1", lesson.getMyType());
		// Position 1's lesson plays first; the row above it is expected to have the id one lower,
		// so id "5" registers v5_1.mp4 as second and v4_1.mp4 as first.
		String second = media(lesson.Id), first = media(String.valueOf(Integer.parseInt(lesson.Id) - 1));
		final EdcationPlayVideoActivity p = Robolectric.buildActivity(EdcationPlayVideoActivity.class, toPlay).setup().get();
		Idle.until(() -> playing(second));
		final ListView list = (ListView) p.findViewById(R.id.listview);
		// The ListView wraps its adapter in a HeaderViewListAdapter, so the lessons are counted on
		// the wrapped adapter, not the list.
		Idle.until(() -> list.getAdapter() != null
				&& ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 14);
		list.performItemClick(null, 1, 0); // the first row, under the list's header
		Idle.until(() -> playing(first));

		// 20000 ms of the 60000 ms registered by media(); the same number must come back as the
		// intent's "position" extra.
		MediaHelp.getInstance().seekTo(20000); // a third of the way
		shadowOf(android.os.Looper.getMainLooper()).idle();
		p.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // the manifest's, as a device applies it
		p.findViewById(R.id.video_full_btn).performClick();
		Intent toFull = shadowOf(p).getNextStartedActivity();
		assertEquals(FullVideoActivity.class.getName(), toFull.getComponent().getClassName());
		assertEquals(20000, toFull.getIntExtra("position", 0));
		FullVideoActivity full = Robolectric.buildActivity(FullVideoActivity.class, toFull).setup().get();
		assertEquals(first, shadowOf((android.widget.VideoView) full.findViewById(R.id.full_videoview)).getVideoURIString());
		full.findViewById(R.id.full_video_back).performClick();
		// Robolectric does not deliver the full screen activity's result by itself, so its result
		// intent is handed to the player here; the player must then resume the same lesson at
		// 20000 ms.
		shadowOf(p).receiveResult(toFull, Activity.RESULT_OK, shadowOf(full).getResultIntent());
		Idle.until(() -> playing(first) && MediaHelp.getInstance().getCurrentPosition() == 20000);
		// Closing and then pressing play must restart the lesson that was closed, not the one the
		// activity was opened with.
		p.findViewById(R.id.video_close_btn).performClick();
		p.findViewById(R.id.play_btn).performClick(); // the closed lesson again
		Idle.until(() -> playing(first));
	}

	/** 名师 from the home screen: 张老师's class plays with the teacher's lessons below, each once. */
	@Test
	public void teacherPlaylistListsEachLessonOnce() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The category button is found by its tag "10" inside main_education_cates.
		main.findViewById(R.id.main_education_cates).findViewWithTag("10").performClick();
		final EducationCateActivity cate = Robolectric.buildActivity(EducationCateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final GridView grid = (GridView) cate.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null);
		// Scans the first page for the first lesson whose TearchName is 张老师; the click and media()
		// below use that same position.
		int i = 0;
		while (!"张老师".equals(((AnimoOneDataModel) grid.getAdapter().getItem(i)).TearchName))
			i++;
		grid.performItemClick(null, i, 0);
		final String url = media(((AnimoOneDataModel) grid.getAdapter().getItem(i)).Id);
		final EdcationPlayVideoActivity p = Robolectric.buildActivity(EdcationPlayVideoActivity.class, shadowOf(cate).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) p.findViewById(R.id.listview);
		Idle.until(() -> list.getAdapter() != null && playing(url));
		// Three rows in the wrapped adapter: the teacher's lessons, each listed once.
		assertEquals(3, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
