/*
 * Opens the free-content screen from the home screen, then checks the names shown in the numbered
 * cover slots for videos and for books and the screen each cover starts. Slot 3 is the centre
 * cover and slots 1, 2 and 5 sit around it. The field a is assigned inside the test and read by
 * name and open, so those helpers work only after the screen is built.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FreeActivityTest {
	FreeActivity a;

	String name(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a cover, checks which screen was started and returns the BookModel extra;
	 * getNextStartedActivity takes the intent off the queue, so each call uses up one start.
	 */
	BookModel open(int cover, Class<?> screen) {
		a.findViewById(cover).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (BookModel) intent.getSerializableExtra("bookModel");
	}

	@Test
	public void freeVideosFirstThenBooksAroundTheCentreCover() throws Exception {
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_free).performClick();
		a = Robolectric.buildActivity(FreeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The covers fill in only after the list reply arrives, so the wait is on the centre
		// slot's name.
		Idle.until(() -> name(R.id.free_book_name_3).length() > 0);
		assertEquals("小熊学说话", name(R.id.free_book_name_3));
		assertEquals("颜色歌 1", name(R.id.free_book_name_1));
		assertEquals("刷牙歌 1", name(R.id.free_book_name_5));
		assertEquals("1", open(R.id.cover_image_3, PlayVideoActivity.class).getVideoType());

		// Switching to books refills the same slots; the centre cover and the one at slot 2 open
		// the reader with book ids 103 and 102.
		a.findViewById(R.id.free_book_btn).performClick();
		assertEquals("动物系列", name(R.id.free_book_name_3));
		assertEquals("小熊过河", name(R.id.free_book_name_1));
		assertEquals("大象的鼻子", name(R.id.free_book_name_5));
		assertEquals("103", open(R.id.cover_image_3, ReadBookActivity.class).getBookid());
		assertEquals("102", open(R.id.cover_image_2, ReadBookActivity.class).getBookid());

		// Switching back shows the video list again, with the same centre video as before.
		a.findViewById(R.id.free_video_btn).performClick();
		assertEquals("小熊学说话", name(R.id.free_book_name_3));
		assertEquals("好朋友 1", name(R.id.free_book_name_2));
	}
}
