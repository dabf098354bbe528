/*
 * Tests the cartoon grid screen, opened from the main screen's video button, against StubServer.
 * The first page holds 20 cartoons plus a final load-more cell. Scrolling to the end and reporting
 * the idle scroll state fetches the next page. The tests check paging, retry after a failed page,
 * the end of paging, the age and subject filters, and leaving while a page is still loading. toEnd
 * reproduces the end-of-grid scroll that each load-more check needs.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;
import com.SolneTia.thread.GetVideoListThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@Before
	public void server() {
		StubServer.start();
	}

	static VideoActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_video).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// VideoActivity is built from the intent the main screen started, so it gets the same
		// extras the app gives it.
		return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
	}

	static String name(GridView grid, int pos) {
		// A fresh cell view is built from the adapter for position pos, so the name can be read
		// even for cells that are off screen.
		return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.video_item_textview)).getText()
				.toString();
	}

	/** From the home screen: 20 cartoons of 0-3 语言, the rest at the grid's end, a cartoon opens the player. */
	@Test
	public void cartoonsPageAndOpenPlayer() throws Exception {
		final VideoActivity a = open();
		final GridView grid = (GridView) a.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null);
		// grid.getCount includes the load-more cell, so 21 means 20 cartoons.
		assertEquals(21, grid.getCount()); // 20 and the "load more" cell
		assertEquals("小熊学说话 1", name(grid, 0));

		grid.performItemClick(null, 20, 0); // the "load more" cell opens nothing
		assertNull(shadowOf(a).getNextStartedActivity());

		grid.setSelection(20);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// setSelection does not deliver a scroll state, so the screen's own listener is given the
		// idle state directly to start loading the next page.
		a.onScrollListener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds five cartoons: 25 cartoons plus the load-more cell make 26.
		Idle.until(() -> grid.getCount() == 26);
		assertEquals("小熊学说话 25", name(grid, 24));

		// After the second page, position 21 is the 22nd cartoon, and clicking it starts the
		// player with that cartoon's BookModel.
		grid.performItemClick(null, 21, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		BookModel m = (BookModel) play.getSerializableExtra("bookModel");
		assertEquals("小熊学说话 22", m.getBookname());
		assertEquals("1", m.getVideoType());
	}

	static void toEnd(VideoActivity a, GridView grid) {
		// The last position is the load-more cell, the scroll target for asking for the next page.
		grid.setSelection(grid.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		a.onScrollListener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A load-more that fails is asked again on the next scroll; one that finds nothing ends the paging; the grid keeps every cartoon. */
	@Test
	public void loadMoreFailsOrFindsNothing() throws Exception {
		final VideoActivity a = open();
		final GridView grid = (GridView) a.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null);
		// DOWN is static and shared, so the failing path is removed in finally before the retry
		// below.
		StubServer.DOWN.add("main/get_book_lists_by_type");
		try {
			toEnd(a, grid);
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.DOWN.remove("main/get_book_lists_by_type");
		}
		// The failed page leaves the grid as it was, and the next scroll to the end asks for the
		// same page again.
		assertEquals(21, grid.getCount());
		toEnd(a, grid);
		Idle.until(() -> grid.getCount() == 26);
		assertEquals("小熊学说话 20", name(grid, 19));
		// Position 20, the load-more cell before, now holds cartoon 21, so the new page follows
		// the first one without a gap.
		assertEquals("小熊学说话 21", name(grid, 20));

		a.findViewById(R.id.video_society).performClick(); // 社会 0-3岁: just one full page
		Idle.until(() -> grid.getCount() == 21 && "交通工具 1".equals(name(grid, 0)));
		toEnd(a, grid);
		// This category has exactly one full page, so the next request finds nothing and the
		// empty-category toast is shown.
		Idle.until(() -> "这个分类下暂时没有动画片哦..".equals(ShadowToast.getTextOfLatestToast()));
		toEnd(a, grid); // asks for nothing more
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the empty page, another scroll to the end leaves the count at 21.
		assertEquals(21, grid.getCount());
		assertEquals("交通工具 20", name(grid, 19));
	}

	/** Leaving at once: the first page, arriving after the screen is gone, is dropped. */
	@Test
	public void pageAfterLeavingIsDropped() throws Exception {
		// Only create() runs, and the activity is never started or resumed.
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)).create();
		c.get().findViewById(R.id.video_top).findViewById(R.id.top_break).performClick();
		c.destroy();
		// The wait lasts until no GetVideoListThread is alive, so its reply has been posted before
		// the main looper runs it on the destroyed screen; the test passes as long as nothing
		// throws.
		Idle.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof GetVideoListThread));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Age and subject buttons filter from page 0; an empty pair says so; back works while a page is loading. */
	@Test
	public void filtersAndBack() throws Exception {
		final VideoActivity a = open();
		final GridView grid = (GridView) a.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null);
		a.findViewById(R.id.video_art).performClick();
		// Each filter button reloads from page 0, replacing the cartoons shown for the previous
		// filter.
		Idle.until(() -> grid.getCount() == 3);
		assertEquals("颜色歌 2", name(grid, 1));
		a.findViewById(R.id.twelve_years_old).performClick();
		// Combining the art subject with this age leaves nothing, which gives the empty-category
		// toast.
		Idle.until(() -> "这个分类下暂时没有动画片哦..".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.video_language).performClick();
		Idle.until(() -> grid.getCount() == 3 && "成语故事 1".equals(name(grid, 0)));

		a.findViewById(R.id.video_health).performClick(); // loading
		a.findViewById(R.id.video_top).findViewById(R.id.top_break).performClick();
		// Back finishes the activity at once, even while the health page is still loading.
		assertTrue(a.isFinishing());
		// The loading dialog closes only when the page's answer comes in after back, so this wait
		// checks the late answer is still handled.
		Idle.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the page's answer ends the loading
	}
}
