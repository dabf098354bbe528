/*
 * Drives the book reader screen end to end with Robolectric against StubServer and the real
 * readdata table. The first test opens book 101 for user 7 and pages through it. It then collects,
 * shares, and opens the music and video screens, closes the reader, checks the reading record left
 * in the database, and reopens the book to count the toasts one share produces. The second test
 * covers the refusals: an empty user id, a share download the server fails, and an unknown book
 * id. Each intent is consumed as it is checked, so the next check sees only the next screen
 * opened.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.db.DBEngine;
import com.SolneTia.model.BookModel;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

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
public class ReadBookActivityTest {

	@Before
	public void setUp() {
		// Emptying readdata here means the row read back after closing can only come from this
		// test, which is why read_number is expected to be exactly 1.
		StubServer.start();
		DBEngine.create();
		DBEngine.db.execSQL("delete from readdata");
	}

	/**
	 * setup() takes the activity through create, start and resume, so its loading starts before
	 * the caller looks at any view; bookid is the only field the tests vary.
	 */
	static ActivityController<ReadBookActivity> open(String bookid) {
		BookModel book = new BookModel();
		book.setBookid(bookid);
		book.setBookname("小熊过河");
		book.setClassify("语言");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("bookModel", book);
		return Robolectric.buildActivity(ReadBookActivity.class, intent).setup();
	}

	@Test
	public void pagesSwipeCollectShareAndReadingTime() throws Exception {
		// A non-empty user id is what lets the collect click succeed; the second test sets it
		// empty to get the refusal.
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "7");
		ActivityController<ReadBookActivity> c = open("101");
		final ReadBookActivity a = c.get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.read_book_viewpager);
		final TextView size = (TextView) a.findViewById(R.id.read_book_size);
		// The adapter and the size label are filled separately, so the test waits for both before
		// reading either.
		Idle.until(() -> pager.getAdapter() != null && size.getText().length() > 0);
		TextView page = (TextView) a.findViewById(R.id.read_book_page);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1 / 3", page.getText().toString());
		assertEquals("大小：1.0M", size.getText().toString());
		// The page label shows position plus one over the page count, so item 2 of 3 reads "3 /
		// 3".
		pager.setCurrentItem(2);
		assertEquals("3 / 3", page.getText().toString());

		a.findViewById(R.id.read_book_collect).performClick();
		Idle.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		UMSocialService share = UMServiceFactory.getUMSocialService("com.SolneTia.activity");
		// Both counts are taken just before the click, so the differences measured after it belong
		// to this share alone.
		int before = share.shared.size(), toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.read_book_share).performClick();
		Idle.until(() -> share.shared.size() > before);
		// once is the number of toasts one share caused with a single reader open; the reopened
		// reader must match it.
		int once = ShadowToast.shownToastCount() - toasts;
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The list only grows, so index before is the entry this click added, and its link must
		// carry the book id.
		assertTrue(share.shared.get(before).targetUrl.endsWith("bid=101"));

		a.findViewById(R.id.read_book_music).performClick();
		// getNextStartedActivity removes the intent it returns, so the later check for the video
		// screen does not see the music intent.
		Intent music = shadowOf(a).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), music.getComponent().getClassName());
		assertEquals("101", ((BookModel) music.getSerializableExtra("bookModel")).getBookid());

		final View video = a.findViewById(R.id.read_book_video);
		Idle.until(() -> video.getVisibility() == View.VISIBLE);
		video.performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("101", ((BookModel) play.getSerializableExtra("bookModel")).getBookid());

		// A short pause before closing gives the reader some elapsed time, so the read_time
		// written on close is above zero.
		Thread.sleep(20);
		c.pause().stop().destroy();
		// The reader is destroyed by now, so this query sees whatever it stored on the way out,
		// classify included from the BookModel built in open.
		Cursor cur = DBEngine.db.rawQuery("select read_number, read_time, classify from readdata where book_id = ?", new String[] { "101" });
		assertTrue(cur.moveToNext());
		assertEquals(1, cur.getInt(0));
		assertTrue(cur.getLong(1) > 0);
		assertEquals("语言", cur.getString(2));
		cur.close();

		// the book opened again: a share is answered once, the closed screen no longer listens
		final ReadBookActivity again = open("101").get();
		final TextView size2 = (TextView) again.findViewById(R.id.read_book_size);
		Idle.until(() -> size2.getText().length() > 0);
		int n = share.shared.size(), shown = ShadowToast.shownToastCount();
		again.findViewById(R.id.read_book_share).performClick();
		Idle.until(() -> share.shared.size() > n);
		// An equal toast count shows that the destroyed first reader adds no toast of its own to
		// this share.
		assertEquals(once, ShadowToast.shownToastCount() - shown);
	}

	@Test
	public void unknownBookOrUserIsRefusedAndAShareThatCannotBeFetchedSaysSo() throws Exception {
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "");
		ReadBookActivity a = open("101").get();
		a.findViewById(R.id.read_book_collect).performClick();
		Idle.until(() -> "收藏失败..".equals(ShadowToast.getTextOfLatestToast()));
		// DOWN is static and shared with other tests, so the path is removed in finally even if
		// the wait fails.
		StubServer.DOWN.add("sys/share_download");
		try {
			a.findViewById(R.id.read_book_share).performClick();
			Idle.until(() -> "获取分享内容失败..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.DOWN.remove("sys/share_download");
		}

		// Book 999 gets the cannot-read toast; the size label is still filled, with "?", and the
		// pager never gets an adapter.
		a = open("999").get();
		final TextView size = (TextView) a.findViewById(R.id.read_book_size);
		Idle.until(() -> "这本书暂时不能阅读..".equals(ShadowToast.getTextOfLatestToast()) && size.getText().length() > 0);
		assertEquals("大小：?", size.getText().toString());
		assertEquals(null, ((ViewPager) a.findViewById(R.id.read_book_viewpager)).getAdapter());
	}
}
