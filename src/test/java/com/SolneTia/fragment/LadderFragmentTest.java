/*
 * Tests LadderFragment, the second tab of VideoNewActivity, where an age button picks an age, the
 * level frames pick a level, and the grid pages through that level's videos. Both tests reach the
 * tab through VideoNewActivityTest.open and tab, read cells with EducationFragmentTest.name, and
 * scroll with EducationFragmentTest.toEnd using the fragment's onScrollListener. The second test
 * takes get_video_new_byladder down to make one next page fail, and it counts toasts with
 * ShadowToast.shownToastCount, so each wait expects exactly one more toast than the step before.
 */
package com.SolneTia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoNewActivity;
import com.SolneTia.activity.VideoNewActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LadderFragmentTest {

	/**
	 * StubServer is started before each test, and the endpoints added to DOWN are taken out again
	 * in finally.
	 */
	@Before
	public void server() {
		StubServer.start();
	}

	/** An age: its three levels named, level 1's videos 10 a page; another level, then another age from its level 1. */
	@Test
	public void agesAndLevels() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		// layout_jt moves the pager to the ladder tab before tab() waits for the fragment's view.
		a.findViewById(R.id.layout_jt).performClick();
		LadderFragment f = VideoNewActivityTest.tab(a, 1, LadderFragment.class);
		View v = f.getView();
		final GridView grid = (GridView) v.findViewById(R.id.video_list_gridview);
		v.findViewById(R.id.age_0).performClick();
		VideoNewActivityTest.slide(v);
		// The age's title and level names are read after the drawer has slid; 11 cells are level
		// 1's 10 videos plus the "load more" cell.
		assertEquals("1岁以下", ((TextView) v.findViewById(R.id.tab_title)).getText().toString());
		assertEquals("发音启蒙", ((TextView) v.findViewById(R.id.tab_child_txt2)).getText().toString());
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() == 11);
		// The next page brings the grid to 13 cells, and video 10 still sits at position 9, so
		// nothing was lost where the pages meet.
		EducationFragmentTest.toEnd(grid, f.onScrollListener);
		Idle.until(() -> grid.getCount() == 13);
		assertEquals("数数歌 10", EducationFragmentTest.name(grid, 9));

		// Level 2 replaces the grid with its own first page of 3 cells, starting at "十以内加法 1".
		v.findViewById(R.id.tab_frame2).performClick();
		Idle.until(() -> grid.getCount() == 3 && "十以内加法 1".equals(EducationFragmentTest.name(grid, 0)));

		v.findViewById(R.id.age_1_2).performClick(); // level 1 again, also for its next pages
		Idle.until(() -> grid.getCount() == 4 && "字母歌 1".equals(EducationFragmentTest.name(grid, 0)));
		// Position 3 of the four cells is a video, so the tap opens the player.
		grid.performItemClick(null, 3, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
	}

	/** After level 3 an age's next pages are level 1's too; a next page that fails is asked for again, none skipped or lost; an empty next page ends the list; the "load more" cell opens nothing. */
	@Test
	public void failedAndEmptyNextPage() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		a.findViewById(R.id.layout_jt).performClick();
		LadderFragment f = VideoNewActivityTest.tab(a, 1, LadderFragment.class);
		View v = f.getView();
		final GridView grid = (GridView) v.findViewById(R.id.video_list_gridview);
		v.findViewById(R.id.age_0).performClick();
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() == 11);
		v.findViewById(R.id.tab_frame3).performClick(); // none under level 3
		// The empty level 3 shows one toast, and that count of 1 is the baseline for the toasts
		// that follow.
		Idle.until(() -> ShadowToast.shownToastCount() == 1);
		v.findViewById(R.id.age_0).performClick();
		Idle.until(() -> grid.getCount() == 11);
		// Age 0 again gives 11 cells, so position 10 is the "load more" cell and no activity
		// starts.
		grid.performItemClick(null, 10, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		StubServer.DOWN.add("main/get_video_new_byladder");
		try {
			EducationFragmentTest.toEnd(grid, f.onScrollListener);
			Idle.until(() -> ShadowToast.shownToastCount() == 2);
		} finally {
			StubServer.DOWN.remove("main/get_video_new_byladder");
		}
		// With the endpoint back the same page arrives: 13 cells and video 10 at position 9, so
		// the failed request moved nothing on.
		EducationFragmentTest.toEnd(grid, f.onScrollListener);
		Idle.until(() -> grid.getCount() == 13);
		assertEquals("数数歌 10", EducationFragmentTest.name(grid, 9));

		v.findViewById(R.id.age_3_4).performClick(); // 10 videos: the next page is empty
		Idle.until(() -> grid.getCount() == 11 && "拼音儿歌 1".equals(EducationFragmentTest.name(grid, 0)));
		// The empty next page shows a third toast; a further scroll asks for nothing more, and the
		// grid then holds just the 10 videos with the "load more" cell gone.
		EducationFragmentTest.toEnd(grid, f.onScrollListener);
		Idle.until(() -> ShadowToast.shownToastCount() == 3);
		EducationFragmentTest.toEnd(grid, f.onScrollListener);
		assertEquals(10, grid.getCount());
		assertEquals("拼音儿歌 10", EducationFragmentTest.name(grid, 9));
	}
}
