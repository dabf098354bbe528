/*
 * Tests QingShangFragment, the third tab of VideoNewActivity. It holds a tag cloud with a "换一换"
 * button, a recommended grid (video_list_gridview2, paged through onScrollListener2) and a tag's
 * own list (video_list_gridview, paged through onScrollListener). The helper shown presses "换一换"
 * until a tag with a given title appears, waiting each time for a new recommended adapter, and tap
 * then clicks that tag. Both tests check page sizes and the "load more" cells, and one checks that
 * a failed next page of either grid can be asked for again once its endpoint is back in
 * StubServer.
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
import com.SolneTia.model.BookModel;
import com.SolneTia.widget.tagviewlib.TagListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QingShangFragmentTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/**
	 * Each child of the TagListView is cast to TextView, and the title is its text.
	 */
	static String title(TagListView tags, int i) {
		return ((TextView) tags.getChildAt(i)).getText().toString();
	}

	/**
	 * Renders a fresh cell through the adapter's getView, with no recycled view, and reads
	 * video_item_textview; this is used for the recommended grid, while the tag list is read with
	 * EducationFragmentTest.name.
	 */
	static String name(GridView grid, int pos) {
		return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.video_item_textview)).getText()
				.toString();
	}

	/** Taps a shown tag with this title, after as many "换一换" as it takes to show it. */
	static void tap(final View v, final String title) throws Exception {
		final TagListView tags = (TagListView) v.findViewById(R.id.tagview);
		// Each poll first looks for the title among the shown tags and clicks it, which ends the
		// wait; otherwise it presses "换一换" and returns false, so the next poll checks the new
		// batch.
		Idle.until(() -> {
			for (int i = 0; i < tags.getChildCount(); i++)
				if (title.equals(title(tags, i))) {
					tags.getChildAt(i).performClick();
					return true;
				}
			// No press is made before the first tags have loaded.
			if (tags.getChildCount() > 0)
				v.findViewById(R.id.btn_hyh).performClick();
			return false;
		});
	}

	/** Presses "换一换" until a tag with this title shows, each press's recommendations arrived. */
	static void shown(View v, GridView recommended, String title) throws Exception {
		final TagListView tags = (TagListView) v.findViewById(R.id.tagview);
		// The first tags and recommendations must be in place before any title is compared.
		Idle.until(() -> tags.getChildCount() > 0 && recommended.getAdapter() != null);
		// There is no limit on presses; the loop ends only when the title shows.
		for (;;) {
			for (int i = 0; i < tags.getChildCount(); i++)
				if (title.equals(title(tags, i)))
					return;
			// The old adapter is kept so the wait ends only once that press's recommendations have
			// replaced it and tags are shown again.
			final Object old = recommended.getAdapter();
			v.findViewById(R.id.btn_hyh).performClick();
			Idle.until(() -> recommended.getAdapter() != old && tags.getChildCount() > 0);
		}
	}

	/** The "load more" cells open nothing; a failed next page of either grid is asked for again; a tag's short list leaves the recommendations their next pages. */
	@Test
	public void loadMoreCellsAndFailedNextPages() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		a.findViewById(R.id.layout_qs).performClick();
		QingShangFragment f = VideoNewActivityTest.tab(a, 2, QingShangFragment.class);
		final View v = f.getView();
		final GridView recommended = (GridView) v.findViewById(R.id.video_list_gridview2);
		final GridView list = (GridView) v.findViewById(R.id.video_list_gridview);
		Idle.until(() -> recommended.getAdapter() != null);
		// 16 recommended videos fill positions 0 to 15, so position 16 is the "load more" cell and
		// opens nothing.
		recommended.performItemClick(null, 16, 0);
		assertNull(shadowOf(a).getNextStartedActivity());

		shown(v, recommended, "自信");
		tap(v, "自信");
		Idle.until(() -> list.getAdapter() != null && list.getCount() == 11);
		// After the tag's 10 videos, position 10 is the list's "load more" cell.
		list.performItemClick(null, 10, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// The tag list's next page fails, giving the first toast of this test.
		StubServer.DOWN.add("main/get_video_new_qstaglist");
		try {
			EducationFragmentTest.toEnd(list, f.onScrollListener);
			Idle.until(() -> ShadowToast.shownToastCount() == 1);
		} finally {
			StubServer.DOWN.remove("main/get_video_new_qstaglist");
		}
		// Asked again, the page comes in full: 13 cells, with video 10 still at position 9.
		EducationFragmentTest.toEnd(list, f.onScrollListener);
		Idle.until(() -> list.getCount() == 13);
		assertEquals("数数歌 10", EducationFragmentTest.name(list, 9));

		shown(v, recommended, "专注");
		tap(v, "专注"); // its one short page
		Idle.until(() -> list.getCount() == 3);
		// The recommended grid pages through onScrollListener2, apart from the list's listener, so
		// its failure and retry are checked after the short list has ended.
		StubServer.DOWN.add("main/get_video_play_qs");
		try {
			EducationFragmentTest.toEnd(recommended, f.onScrollListener2);
			Idle.until(() -> ShadowToast.shownToastCount() == 2);
		} finally {
			StubServer.DOWN.remove("main/get_video_play_qs");
		}
		// Once the endpoint is back, 17 cells become 29, the same count the other test reaches on
		// a first try.
		EducationFragmentTest.toEnd(recommended, f.onScrollListener2);
		Idle.until(() -> recommended.getCount() == 29);
		assertEquals("数数歌 13", name(recommended, 12));
	}

	/** The tag cloud and 16 recommended a page; "换一换" brings other tags and the first page again; a tag's own list 10 a page, another tag from its first page. */
	@Test
	public void tagsRecommendedAndTagList() throws Exception {
		VideoNewActivity a = VideoNewActivityTest.open();
		a.findViewById(R.id.layout_qs).performClick();
		QingShangFragment f = VideoNewActivityTest.tab(a, 2, QingShangFragment.class);
		final View v = f.getView();
		final TagListView tags = (TagListView) v.findViewById(R.id.tagview);
		final GridView recommended = (GridView) v.findViewById(R.id.video_list_gridview2);
		Idle.until(() -> recommended.getAdapter() != null);
		// One batch holds six tags, and the 17 cells are 16 recommended videos plus the "load
		// more" cell.
		assertEquals(6, tags.getChildCount());
		assertEquals(17, recommended.getCount()); // 16 and the "load more" cell

		// The second page takes the grid to 29 cells; the last position, 28, is a video and opens
		// the player.
		EducationFragmentTest.toEnd(recommended, f.onScrollListener2);
		Idle.until(() -> recommended.getCount() == 29);
		assertEquals("数数歌 13", name(recommended, 12));
		recommended.performItemClick(null, 28, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("说谢谢", ((BookModel) play.getSerializableExtra("bookModel")).getBookname());

		// The first tag's title is kept to tell the new batch from the old, and the recommended
		// grid goes back to 17 cells, its first page.
		final String first = title(tags, 0);
		v.findViewById(R.id.btn_hyh).performClick();
		Idle.until(() -> tags.getChildCount() == 6 && !first.equals(title(tags, 0)) && recommended.getCount() == 17);

		tap(v, "自信");
		// A tapped tag opens the drawer, and after the slide title_txt shows that tag's name.
		VideoNewActivityTest.slide(v);
		assertEquals("自信", ((TextView) v.findViewById(R.id.title_txt)).getText().toString());
		final GridView list = (GridView) v.findViewById(R.id.video_list_gridview);
		// 11 cells are the tag's 10 videos plus the "load more" cell, and the next page makes 13.
		Idle.until(() -> list.getAdapter() != null && list.getCount() == 11);
		EducationFragmentTest.toEnd(list, f.onScrollListener);
		Idle.until(() -> list.getCount() == 13);
		assertEquals("数数歌 10", EducationFragmentTest.name(list, 9));

		// Another tag starts at its own first page: 3 cells beginning with "认汉字 1".
		tap(v, "专注");
		Idle.until(() -> list.getCount() == 3 && "认汉字 1".equals(EducationFragmentTest.name(list, 0)));
	}
}
