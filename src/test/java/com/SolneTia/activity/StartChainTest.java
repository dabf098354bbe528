/*
 * Follows the app's start chain: welcome screen, then the guide on a first run, then the main
 * screen. Later runs go from the welcome screen straight to main. The question table is emptied
 * before each test so the first launch has to refill it, which is checked through DBhelper. next()
 * both waits for the welcome screen's start thread and consumes the intent it fired.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.SolneTia.Idle;
import com.SolneTia.db.DBEngine;
import com.SolneTia.db.DBhelper;
import com.SolneTia.override.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Before
	public void emptyQuestionBank() {
		DBEngine.create();
		DBEngine.db.execSQL("delete from question");
	}

	/** What the welcome screen's start thread opens, waiting for the thread. */
	static Intent next(final Activity a) throws Exception {
		// The intent comes from a background thread, so it is polled for with peek, which leaves
		// it in place, and only then taken.
		Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstRunFillsQuestionBankThenGuideThenMain() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent toGuide = next(welcome);
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
		// The refilled question bank holds four questions under key "24".
		assertEquals(4, new DBhelper().getQuestion("24").size());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		MyViewPager pager = (MyViewPager) guide.findViewById(R.id.guide_viewpage);
		assertEquals(5, pager.getAdapter().getCount());
		// Jumping to the last of the five pages without animation, then idling the main looper,
		// lets the page-change handling run before the click.
		pager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The view with id 1 is looked up by that raw number and is expected to open MainActivity.
		guide.findViewById(1).performClick();
		Intent toMain = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

		Robolectric.buildActivity(MainActivity.class, toMain).setup();
		// These statics are non-null once MainActivity has been set up through the guide's intent.
		assertNotNull(MainActivity.music_cover);
		assertNotNull(MainActivity.apk_download_progressBar);
	}

	@Test
	public void laterRunGoesStraightToMain() throws Exception {
		// This first launch's intent is consumed and ignored; only the second launch is checked.
		next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		// the first launch went to the guide; this one is a later run
		Intent intent = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}
}
