/*
 * Exercises BookNewActivity, whose category list fills the grid with the chosen category's books,
 * from the class screen through switching categories and paging. text and background read laid-out
 * list rows through getChildAt, so each test first waits for the list's child count. The pressed
 * background marks the chosen category and moves when another is clicked. Paging uses
 * BookActivityTest.scrollToEnd on the activity's own scroll listener, and a failed or empty next
 * page leaves the grid as it was.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookNewActivityTest {

	static String text(ListView list, int i) {
		// getChildAt returns only rows that are laid out, so the list must have laid out row i.
		return ((TextView) list.getChildAt(i).findViewById(R.id.id_pc_cate_item_textview)).getText().toString();
	}

	static int background(ListView list, int i) {
		return shadowOf(list.getChildAt(i).findViewById(R.id.id_pc_cate_item_textview).getBackground()).getCreatedFromResId();
	}

	@Test
	public void classFromMainListsItsCategoriesAndAChosenCategoryReloads() throws Exception {
		// Each test starts the stub server itself, as the class has no @Before.
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_book_new).performClick();
		BookNewClass classes = Robolectric.buildActivity(BookNewClass.class, shadowOf(main).getNextStartedActivity()).setup().get();
		classes.findViewById(R.id.btn_bc1).performClick();
		// Runs a second of main-looper time so delayed main-thread work finishes before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = shadowOf(classes).getNextStartedActivity();
		// The first class button passes classify "1".
		assertEquals("1", intent.getStringExtra("classify"));

		final BookNewActivity a = Robolectric.buildActivity(BookNewActivity.class, intent).setup().get();
		final ListView cates = (ListView) a.findViewById(R.id.id_pc_listview_cate);
		final GridView grid = (GridView) a.findViewById(R.id.book_gv);
		Idle.until(() -> grid.getAdapter() != null && cates.getChildCount() == 2);
		assertEquals("儿歌童谣", text(cates, 0));
		assertEquals("睡前故事", text(cates, 1));
		// The first category starts out chosen and shows the pressed background.
		assertEquals(R.drawable.bg_listview_item_pressed, background(cates, 0));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("小熊过河", BookActivityTest.name(grid, 0));

		// Choosing the second category reloads the grid and moves the pressed background to row 1.
		cates.performItemClick(cates.getChildAt(1), 1, 1);
		Idle.until(() -> "会飞的帽子".equals(BookActivityTest.name(grid, 0)));
		assertEquals(R.drawable.listview_item_bg, background(cates, 0));
		assertEquals(R.drawable.bg_listview_item_pressed, background(cates, 1));

		// The book in cell 1 carries id "125" and the class's classify, "1".
		grid.performItemClick(null, 1, 1);
		BookModel book = (BookModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("bookModel");
		assertEquals("125", book.getBookid());
		assertEquals("1", book.getClassify());

		// 童话合集: 21 books, less than a page of 40; the last cell is a book, not "load more"
		final BookNewActivity tales = Robolectric.buildActivity(BookNewActivity.class, new Intent().putExtra("classify", "8")).setup().get();
		final ListView taleCates = (ListView) tales.findViewById(R.id.id_pc_listview_cate);
		final GridView taleGrid = (GridView) tales.findViewById(R.id.book_gv);
		Idle.until(() -> taleGrid.getAdapter() != null && taleCates.getChildCount() == 3);
		// Choosing the third category loads its 21 books.
		taleCates.performItemClick(taleCates.getChildAt(2), 2, 2);
		Idle.until(() -> taleGrid.getAdapter().getCount() == 21);
		assertEquals("童话合集 21", BookActivityTest.name(taleGrid, 20));
	}

	@Test
	public void anEmptyCategoryEmptiesTheGridAndAFailedOrEmptyNextPageKeepsEveryBook() throws Exception {
		StubServer.start();
		// 英语: 英语绘本 (2 books), 双语阅读, 英语儿歌 (40 books, a full page), 新书预告 (none)
		final BookNewActivity a = Robolectric.buildActivity(BookNewActivity.class, new Intent().putExtra("classify", "7")).setup().get();
		final ListView cates = (ListView) a.findViewById(R.id.id_pc_listview_cate);
		final GridView grid = (GridView) a.findViewById(R.id.book_gv);
		Idle.until(() -> grid.getAdapter() != null && cates.getChildCount() == 4);
		assertEquals(2, grid.getAdapter().getCount());
		// The fourth category has no books: a toast appears and the grid is emptied.
		cates.performItemClick(cates.getChildAt(3), 3, 3);
		Idle.until(() -> "暂时没有图书哦..".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid.getAdapter().getCount());

		// A full page of 40 books adds the load-more cell, making 41.
		cates.performItemClick(cates.getChildAt(2), 2, 2);
		Idle.until(() -> grid.getAdapter().getCount() == 41); // 40 books and "load more"
		// Points the HTTP proxy at a local address and port so the next page request fails.
		System.setProperty("http.proxyHost", "127.0.0.11");
		System.setProperty("http.proxyPort", "9");
		try {
			BookActivityTest.scrollToEnd(grid, a.onScrollListener);
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals(41, grid.getAdapter().getCount());
		// Cleared so the wait below matches a new toast, not the identical "no books" toast shown
		// earlier.
		ShadowToast.reset();
		BookActivityTest.scrollToEnd(grid, a.onScrollListener);
		Idle.until(() -> "暂时没有图书哦..".equals(ShadowToast.getTextOfLatestToast())); // the next page is empty
		assertEquals(41, grid.getAdapter().getCount());
		// Index 39 is the last book, with the load-more cell still after it.
		assertEquals("英语儿歌 40", BookActivityTest.name(grid, 39));
		BookActivityTest.scrollToEnd(grid, a.onScrollListener); // paging has ended
		assertEquals(41, grid.getAdapter().getCount());
	}
}
