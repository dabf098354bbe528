/*
 * Drives EducationNewActivity against StubServer. One test opens the screen from the home screen
 * and walks both tabs, paging each grid by scrolling to its end and checking which cells open
 * which screen. The other leaves the screen while a failing page request is under way and checks
 * that no toast follows. Each tab is reached through tab(), which switches the ViewPager and then
 * waits for the fragment's view. A grid exists only once its fragment's view is made, and it has
 * an adapter only after the first reply, so each step waits before it reads.
 */
package com.SolneTia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.SolneTia.Idle;
import com.SolneTia.activity.EducationNewActivity;
import com.SolneTia.activity.MainActivity;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoDetailActivity;
import com.SolneTia.activity.VideoNewActivityTest;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.BookModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** EducationNewActivity: the teacher classes tab (MingShiClassFragment) and the home-made programmes tab (MyProgramFragment). */
@RunWith(RobolectricTestRunner.class)
public class EducationNewTest {

	/**
	 * Every test here loads its lists from StubServer, so it is started before each one, and the
	 * DOWN entries a test adds are taken out again in its finally blocks.
	 */
	@Before
	public void server() {
		StubServer.start();
	}

	/**
	 * Works like VideoNewActivityTest.tab but for EducationNewActivity: setCurrentItem with
	 * smoothScroll false jumps straight to the page, and the pager makes its fragments later on
	 * the main looper, hence the wait for one of this class with a view.
	 */
	static <T extends Fragment> T tab(EducationNewActivity a, int index, Class<T> type) throws Exception {
		((ViewPager) a.findViewById(R.id.id_videoviewpager)).setCurrentItem(index, false);
		Idle.until(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments())
				if (type.isInstance(f) && f.getView() != null)
					return true;
			return false;
		});
		// The fragment is looked up again after the wait, and the first instance of the class in
		// the manager is returned, or null when there is none.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/**
	 * Reads the model the adapter holds instead of rendering a cell, so any position works, even
	 * one not on screen.
	 */
	static String name(GridView grid, int pos) {
		return ((AnimoOneDataModel) grid.getItemAtPosition(pos)).getVideoName();
	}

	@Test
	public void teacherClassesAndProgrammes() throws Exception {
		// The screen is opened as a user does: the Intent Robolectric recorded from the home
		// button is used to build the activity, so any extras the button adds reach it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_education_new).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		EducationNewActivity a = Robolectric.buildActivity(EducationNewActivity.class, intent).setup().get();

		MingShiClassFragment ms = tab(a, 0, MingShiClassFragment.class);
		View v = ms.getView();
		v.findViewById(R.id.jy_1).performClick(); // class 1, 9 a page
		// The drawer slide is run to its end, so the shade btn_shap2 has become visible before it
		// is checked.
		VideoNewActivityTest.slide(v);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_shap2).getVisibility());
		final GridView msGrid = (GridView) v.findViewById(R.id.msvideo_list_gridview);
		Idle.until(() -> msGrid.getAdapter() != null);
		assertEquals(10, msGrid.getCount()); // 9 and the "load more" cell
		msGrid.performItemClick(null, 9, 0); // opens nothing
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Next page: 10 cells become 14, and position 13 holds video 14, so there are 14 videos
		// and the "load more" cell is no longer there.
		EducationFragmentTest.toEnd(msGrid, ms.onScrollListener);
		Idle.until(() -> msGrid.getCount() == 14);
		assertEquals("趣味数学 14", name(msGrid, 13));
		// The fifth video opens VideoDetailActivity, and its name arrives in the BookModel's
		// getIsCenterPic field.
		msGrid.performItemClick(null, 4, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("趣味数学 5", ((BookModel) detail.getSerializableExtra("bookModel")).getIsCenterPic());

		// A tap on the shade closes the drawer, and slide runs the frames until the shade is
		// hidden again.
		a.findViewById(R.id.btn_shap2).performClick();
		VideoNewActivityTest.slide(v);
		assertEquals(View.GONE, a.findViewById(R.id.btn_shap2).getVisibility());

		a.findViewById(R.id.layout_jt).performClick();
		MyProgramFragment mp = tab(a, 1, MyProgramFragment.class);
		final GridView mpGrid = (GridView) mp.getView().findViewById(R.id.video_list_gridview);
		Idle.until(() -> mpGrid.getAdapter() != null);
		assertEquals(13, mpGrid.getCount()); // 12 and the "load more" cell
		mpGrid.performItemClick(null, 12, 0); // opens nothing
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		EducationFragmentTest.toEnd(mpGrid, mp.onScrollListener);
		Idle.until(() -> mpGrid.getCount() == 14);
		mpGrid.performItemClick(null, 13, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("4", ((BookModel) play.getSerializableExtra("bookModel")).getVideoType());
	}

	/** Back while the next page of programmes is on its way, and that page then fails: the closed screen shows nothing. */
	@Test
	public void leavingWhileAPageLoads() throws Exception {
		// Built with no Intent; the controller is kept so the test can drive the lifecycle itself.
		ActivityController<EducationNewActivity> c = Robolectric.buildActivity(EducationNewActivity.class).setup();
		MyProgramFragment mp = tab(c.get(), 1, MyProgramFragment.class);
		final GridView mpGrid = (GridView) mp.getView().findViewById(R.id.video_list_gridview);
		Idle.until(() -> mpGrid.getAdapter() != null);
		// Toasts from the first page's load are cleared, so the last check sees only what comes
		// after leaving.
		ShadowToast.reset();
		StubServer.DOWN.add("main/get_education_list");
		try {
			EducationFragmentTest.toEnd(mpGrid, mp.onScrollListener);
			// Back is pressed and the activity goes through pause, stop and destroy before the
			// failed reply is handled.
			c.get().findViewById(R.id.top_break).performClick();
			c.pause().stop().destroy();
			// Here Idle.until only keeps the main looper running for two seconds of wall time
			// while the failed reply comes in.
			final long end = System.currentTimeMillis() + 2000;
			Idle.until(() -> System.currentTimeMillis() > end); // the failed page's reply comes
		} finally {
			StubServer.DOWN.remove("main/get_education_list");
		}
		// Null means no toast at all: the destroyed screen reported nothing for the failed page.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
