/*
 * Exercises the search screen, reached the way a user reaches it: through the search button on the
 * main screen. Before each test, the activity is set up and the first result page is awaited. The
 * tests then check paging at twelve books a page, keyword search for both books and videos, the
 * refusal of a blank keyword, the message for no match, and leaving before results arrive. Search
 * results open ReadBookActivity for books and PlayVideoActivity for videos, and the test reads the
 * BookModel carried by each intent.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {
	ActivityController<SearchActivity> c;
	SearchActivity a;
	ViewPager pager;
	TextView pageCount;

	@Before
	public void openFromMain() throws Exception {
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_search).performClick();
		c = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		a = c.get();
		pager = (ViewPager) a.findViewById(R.id.search_pageview);
		pageCount = (TextView) a.findViewById(R.id.page_count);
		// Both the page counter text and at least one pager child must exist before any test reads
		// the first page.
		Idle.until(() -> pageCount.length() > 0 && pager.getChildCount() > 0);
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void search(String key) {
		((EditText) a.findViewById(R.id.search_edittext)).setText(key);
		a.findViewById(R.id.search_btn).performClick();
	}

	/** The colour the stand-in server gives the picture at this path. */
	static int served(String path) {
		// Keeps the low 24 bits of the path's hash and forces alpha to 0xff; for example, a hash
		// of 0x12345678 gives 0xff345678, which is why the comparison is against a fully opaque
		// pixel.
		return 0xff000000 | (path.hashCode() & 0xffffff);
	}

	@Test
	public void listTwelveAPageThenKeywordFindsBooksAndVideos() throws Exception {
		// With twelve books a page, 22 books need two pages: 12 on the first and 10 on the second.
		assertEquals(2, pager.getAdapter().getCount()); // 22 books
		assertEquals("1", text(R.id.current_page));
		assertEquals(" / 2", text(R.id.page_count));
		assertEquals("小熊过河", ((TextView) pager.findViewById(R.id.search_book_gv_name_1)).getText().toString());
		// the cover, DES-encoded twice by the server, decoded twice and loaded
		final ImageView cover = (ImageView) pager.findViewById(R.id.search_book_gv_image_1);
		Idle.until(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(1, 1) == served("cover/101.png"));
		pager.setCurrentItem(1);
		assertEquals("2", text(R.id.current_page));

		search("过河");
		// The pager is hidden while a search runs, so waiting for it to be visible again with " /
		// 1" means the new results are in place.
		Idle.until(() -> " / 1".equals(text(R.id.page_count)) && pager.getVisibility() == View.VISIBLE);
		assertEquals("1", text(R.id.current_page));
		// The second cell of the one result page is expected to be the second match, and its
		// BookModel is tagged with the search classify.
		pager.findViewById(R.id.search_book_gv_image_2).performClick();
		Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		BookModel book = (BookModel) read.getSerializableExtra("bookModel");
		assertEquals("小马过河", book.getBookname());
		assertEquals("搜索", book.getClassify());

		search("颜色歌");
		// The name check tells the video results apart from the earlier book results, which also
		// leave the pager visible.
		Idle.until(() -> pager.getVisibility() == View.VISIBLE && "颜色歌 1".equals(((TextView) pager.findViewById(R.id.search_book_gv_name_1)).getText().toString()));
		pager.findViewById(R.id.search_book_gv_image_1).performClick();
		Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		// A video result carries video type "1" in the BookModel handed to the player.
		assertEquals("1", ((BookModel) play.getSerializableExtra("bookModel")).getVideoType());
	}

	@Test
	public void emptyKeywordRefusedAndNoMatchSaysSo() throws Exception {
		// A whitespace-only keyword is refused at once: the toast is asserted without waiting, and
		// the pager is never hidden.
		search("  ");
		assertEquals("请输入关键字...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, pager.getVisibility());

		search("恐龙");
		Idle.until(() -> "搜索无数据...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backBeforeTheResultsArriveLeavesQuietly() throws Exception {
		// The handler is taken before the activity is destroyed, so the test can still watch
		// messages posted to it afterwards.
		Handler replies = a.handler;
		search("过河");
		a.findViewById(R.id.top_break).performClick();
		c.pause().stop().destroy();
		// Waits up to 200 × 50 ms, 10 seconds, for the search result message to be queued.
		for (int i = 0; i < 200 && !replies.hasMessages(SearchActivity.get_book_list_success); i++)
			Thread.sleep(50);
		// The test has no assertion after this, so it passes as long as handling the late result
		// on the destroyed screen throws nothing.
		Idle.until(() -> !replies.hasMessages(SearchActivity.get_book_list_success)); // the results reach the left screen
	}
}
