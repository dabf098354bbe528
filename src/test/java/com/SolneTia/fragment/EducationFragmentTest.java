package com.SolneTia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoNewActivity;
import com.SolneTia.activity.VideoNewActivityTest;
import com.SolneTia.model.BookModel;
import com.SolneTia.widget.tagviewlib.TagListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EducationFragmentTest {

	@Before
	public void server() {
		StubServer.start();
	}

	static String name(GridView grid, int pos) {
		return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.video_name)).getText().toString();
	}

	/** Scrolls a grid to its end as a user would: its last cell shown, the scroll at rest. */
	static void toEnd(GridView grid, AbsListView.OnScrollListener listener) {
		grid.setSelection(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A category: its tags, the first tag's videos 10 a page, another tag from its first page, a video to the player. */
	@Test
	public void categoryTagsVideosAndPlayer() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		EducationFragment f = VideoNewActivityTest.tab(a, 0, EducationFragment.class);
		View v = f.getView();
		v.findViewById(R.id.jy_1).performClick();
		VideoNewActivityTest.slide(v);
		final TagListView tags = (TagListView) v.findViewById(R.id.tagview);
		final GridView grid = (GridView) v.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() == 11);
		assertEquals(2, tags.getChildCount());
		assertEquals("数学启蒙", ((TextView) tags.getChildAt(0)).getText().toString());

		toEnd(grid, f.onScrollListener);
		Idle.until(() -> grid.getCount() == 13);
		assertEquals("数数歌 10", name(grid, 9)); // none lost at the page's seam
		assertEquals("数数歌 13", name(grid, 12));

		tags.getChildAt(1).performClick(); // 数学进阶, from its page 0
		Idle.until(() -> grid.getCount() == 3);
		assertEquals("十以内加法 1", name(grid, 0));

		grid.performItemClick(null, 1, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		BookModel m = (BookModel) play.getSerializableExtra("bookModel");
		assertEquals("6", m.getVideoType());
		assertEquals("十以内加法 2", m.getBookname());
		assertEquals(3, m.getBookModels().size());
	}

	/** A next page that fails is asked for again, none skipped or lost; an empty next page ends the list. */
	@Test
	public void failedAndEmptyNextPage() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		EducationFragment f = VideoNewActivityTest.tab(a, 0, EducationFragment.class);
		View v = f.getView();
		v.findViewById(R.id.jy_1).performClick();
		final GridView grid = (GridView) v.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() == 11);
		StubServer.DOWN.add("main/get_video_new_byclass");
		try {
			toEnd(grid, f.onScrollListener);
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.DOWN.remove("main/get_video_new_byclass");
		}
		toEnd(grid, f.onScrollListener);
		Idle.until(() -> grid.getCount() == 13);
		assertEquals("数数歌 10", name(grid, 9));
		assertEquals("数数歌 13", name(grid, 12));

		v.findViewById(R.id.jy_4).performClick(); // 10 videos: the next page is empty
		Idle.until(() -> grid.getCount() == 11 && "拼音儿歌 1".equals(name(grid, 0)));
		toEnd(grid, f.onScrollListener);
		Idle.until(() -> "这个分类下暂时没有动画片哦..".equals(ShadowToast.getTextOfLatestToast()));
		toEnd(grid, f.onScrollListener);
		assertEquals(10, grid.getCount());
		assertEquals("拼音儿歌 10", name(grid, 9));
	}

	/** A category with tags but no videos under the first says so; the "load more" cell opens nothing. */
	@Test
	public void emptyTagAndLoadMoreCell() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		EducationFragment f = VideoNewActivityTest.tab(a, 0, EducationFragment.class);
		View v = f.getView();
		v.findViewById(R.id.jy_12).performClick();
		Idle.until(() -> "这个分类下暂时没有动画片哦..".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		v.findViewById(R.id.jy_1).performClick();
		final GridView grid = (GridView) v.findViewById(R.id.video_list_gridview);
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() == 11);
		grid.performItemClick(null, 10, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
