package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.SolneTia.Idle;
import com.SolneTia.fragment.EducationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoNewActivityTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/** From the home screen; a tab's view and the fragment of the class asked for. */
	public static VideoNewActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_video_new).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(VideoNewActivity.class, intent).setup().get();
	}

	public static <T extends Fragment> T tab(VideoNewActivity a, int index, Class<T> type) throws Exception {
		((ViewPager) a.findViewById(R.id.id_videoviewpager)).setCurrentItem(index, false);
		Idle.until(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments())
				if (type.isInstance(f) && f.getView() != null)
					return true;
			return false;
		});
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/** Lets a drawer slide to its end: the frames a screen would draw (the clock moves on, each frame scrolls it). */
	public static void slide(View page) {
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			page.findViewById(R.id.drawer_layout).computeScroll();
		}
	}

	/** Three tabs; an open drawer shades the bar, and a tap on the shade closes the drawer through the tab's handler. */
	@Test
	public void tabsAndDrawerShade() throws Exception {
		final VideoNewActivity a = open();
		assertEquals(3, ((ViewPager) a.findViewById(R.id.id_videoviewpager)).getAdapter().getCount());
		View education = tab(a, 0, EducationFragment.class).getView();
		final View shade = a.findViewById(R.id.btn_shap);
		assertEquals(View.GONE, shade.getVisibility());
		education.findViewById(R.id.jy_3).performClick();
		slide(education);
		assertEquals(View.VISIBLE, shade.getVisibility());
		shade.performClick();
		slide(education);
		assertEquals(View.GONE, shade.getVisibility());
		assertFalse(((DrawerLayout) education.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
		a.findViewById(R.id.layout_qs).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.id_videoviewpager)).getCurrentItem());
	}
}
