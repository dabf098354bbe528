/*
 * Exercises BookActivity's book grid against the stub server: entry from the main screen through a
 * subject, the first page, paging when a scroll ends, retrying a failed page, and leaving while a
 * page is loading. NATIVE graphics mode gives bitmaps real pixels, which the cover colour check
 * reads. open waits for the first reply, and scrollToEnd fires the activity's own scroll listener
 * after a full layout. BookNewActivityTest reuses name and scrollToEnd.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	/** The screen the intent opens, with the grid's first answer in. */
	static BookActivity open(Intent intent) throws Exception {
		final BookActivity a = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.book_gv);
		// The adapter is set and the grid made visible once the first answer is in.
		Idle.until(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE);
		return a;
	}

	static String name(GridView grid, int i) {
		// Builds the cell afresh with getView and no convertView, so it works on cells that are
		// not laid out.
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.book_gv_name)).getText().toString();
	}

	/** Lays the grid out tall enough to show every cell and stops scrolling there (what a scroll's end does). */
	static void scrollToEnd(GridView grid, AbsListView.OnScrollListener l) {
		// At exactly 1080 by 20000 pixels every cell is laid out, so the last one is on screen
		// when the idle state reaches the listener.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 20000);
		l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The same colour, as far as Glide's 16-bit pictures keep it. */
	static boolean near(int a, int b) {
		// Compares the low three bytes, letting each differ by at most 8, and ignores alpha. For
		// example, 0x10 against 0x17 differs by 7 and passes, while 0x10 against 0x19 differs by 9
		// and fails.
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 8)
				return false;
		return true;
	}

	@Test
	public void subjectFromMainThenAgeThenBookOpensReader() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_book_classify).performClick();
		Intent toClassify = shadowOf(main).getNextStartedActivity();
		BookClassifyActivity classify = Robolectric.buildActivity(BookClassifyActivity.class, toClassify).setup().get();
		// The language subject opens a grid of 5 books.
		classify.findViewById(R.id.language_classify).performClick();
		final BookActivity a = open(shadowOf(classify).getNextStartedActivity());
		final GridView grid = (GridView) a.findViewById(R.id.book_gv);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("小熊过河", name(grid, 0));
		// the cover, DES-encoded once by the server, decoded and loaded
		final ImageView cover = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.book_gv_image);
		Idle.until(() -> {
			Drawable d = cover.getDrawable();
			d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d; // Glide's fade-in
			// The pixel at (1, 1) is checked against the served cover picture, loosely because of
			// Glide's 16-bit pictures.
			return d instanceof GlideBitmapDrawable && near(((GlideBitmapDrawable) d).getBitmap().getPixel(1, 1), SearchActivityTest.served("cover/101.png"));
		});

		// The second stage reloads the grid with 6 books.
		a.findViewById(R.id.second_stage).performClick();
		Idle.until(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 6);
		assertEquals("拔萝卜", name(grid, 5));

		// Cell 0 opens ReadBookActivity with the book passed as a serializable BookModel.
		grid.performItemClick(null, 0, 0);
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		BookModel book = (BookModel) read.getSerializableExtra("bookModel");
		assertEquals("101", book.getBookid());
		assertEquals("语言", book.getClassify());
	}

	@Test
	public void twentyAPageThenTheRestAndTheLoadMoreCellOpensNothing() throws Exception {
		// Classify "-1" and age "11" give a full first page.
		final BookActivity a = open(new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("classify", "-1").putExtra("age", "11"));
		final GridView grid = (GridView) a.findViewById(R.id.book_gv);
		assertEquals(21, grid.getAdapter().getCount()); // 20 books and the "load more" cell
		// The load-more cell has no item behind it.
		assertNull(grid.getAdapter().getItem(20));

		// Scrolling to the end fetches the next page of 2 books, so the grid holds 22 books and
		// the load-more cell.
		scrollToEnd(grid, a.onScrollListener);
		Idle.until(() -> grid.getAdapter().getCount() == 23);
		assertEquals("小猫钓鱼", name(grid, 20));
		assertEquals("狐狸和葡萄", name(grid, 21));

		// Cell 22 is the load-more cell, and clicking it starts nothing.
		grid.performItemClick(null, 22, 22);
		assertNull(shadowOf(a).getNextStartedActivity());
		scrollToEnd(grid, a.onScrollListener); // the short page ended the paging
		// The sleep and the idle pass give any request the second scroll started time to answer;
		// the count must stay 23.
		Thread.sleep(300);
		Idle.until(() -> true);
		assertEquals(23, grid.getAdapter().getCount());
	}

	@Test
	public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
		BookActivity a = open(new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("classify", "-1").putExtra("age", "11"));
		final GridView grid = (GridView) a.findViewById(R.id.book_gv);
		// Points the HTTP proxy at a local address and port so the page request fails with the
		// network-error toast.
		System.setProperty("http.proxyHost", "127.0.0.11");
		System.setProperty("http.proxyPort", "9");
		try {
			scrollToEnd(grid, a.onScrollListener);
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals(21, grid.getAdapter().getCount()); // the 20 books and "load more" again
		scrollToEnd(grid, a.onScrollListener);
		// The retry asks for the same page again and ends at 23 cells.
		Idle.until(() -> grid.getAdapter().getCount() != 20);
		assertEquals(23, grid.getAdapter().getCount());
		assertEquals("小猫钓鱼", name(grid, 20));
	}

	@Test
	public void backWhileAPageLoadsLeavesQuietly() throws Exception {
		ActivityController<BookActivity> c = Robolectric.buildActivity(BookActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("classify", "-1").putExtra("age", "11")).setup();
		final GridView grid = (GridView) c.get().findViewById(R.id.book_gv);
		Idle.until(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE);
		// Kept before the screen is destroyed so its queue can still be watched.
		Handler replies = c.get().handler;
		scrollToEnd(grid, c.get().onScrollListener);
		// Back is pressed and the screen destroyed while the page request is still out.
		c.get().findViewById(R.id.book_break).performClick();
		c.pause().stop().destroy();
		// Polls up to 200 times 50 ms for the page's reply to be queued, then lets it run. The
		// test passes if handling it on the destroyed screen throws nothing.
		for (int i = 0; i < 200 && !replies.hasMessages(BookActivity.get_add_book_success); i++)
			Thread.sleep(50);
		Idle.until(() -> !replies.hasMessages(BookActivity.get_add_book_success)); // the page's reply reaches the left screen
	}
}
