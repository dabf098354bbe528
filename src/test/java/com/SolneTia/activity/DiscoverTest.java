/*
 * Drives the discover tab and the screens it opens against a local stub server, using touches,
 * clicks and looper pumping, then checks started intents, toasts, list rows and view visibility.
 * Each test starts the server and empties the queue of started activities before it runs, and lets
 * pending replies drain afterwards. Opening screens, reading rows and fetching the next started
 * intent come from TieZiTest. tap, showing and ad add a raw tap, a wait for the carousel to rest
 * and the unwrapping of web-view intents. Changes to the stub's shared data or route sets are
 * undone in finally blocks, so each test leaves the server as it found it.
 */
package com.SolneTia.activity;

import static com.SolneTia.activity.TieZiTest.open;
import static com.SolneTia.activity.TieZiTest.row;
import static com.SolneTia.activity.TieZiTest.rows;
import static com.SolneTia.activity.TieZiTest.started;
import static com.SolneTia.activity.TieZiTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.SolneTia.Idle;
import com.SolneTia.model.AdModel;
import com.SolneTia.override.ChildViewPager;
import com.SolneTia.override.LoadListView;
import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Discover tab (ads, microsite, parents' corner), parenting articles, shops, live shows. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	@Before
	public void server() {
		// Clearing the queue keeps activity starts left over from an earlier test from being read
		// as this test's.
		StubServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Replies still on their way would otherwise reach the main looper while the next test sets up. */
	@After
	public void replies() throws Exception {
		HomeTest.settle();
	}

	/**
	 * A down and an up at the same point, 50 ms apart, go through the view's own touch handling
	 * rather than performClick, so the carousel treats them as a tap, not a drag.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/** Waits until the carousel rests on ad i of the three (frames run, so its scrolls end). */
	static void showing(ChildViewPager vp, int i) throws Exception {
		// The array lets the lambda keep the item seen at rest on the previous poll, or -1 if none
		// was.
		final int[] seen = { -1 }; // the same page at rest in two frames running
		Idle.until(() -> {
			// Each poll advances the main looper by 100 ms so the auto-advance timer and the
			// scroller make progress; computeScroll then moves the pager to the scroller's current
			// offset.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			vp.computeScroll();
			// An item counts only if its index modulo 3 is i and the scroll offset is a whole
			// multiple of the page width, so no swipe is under way; e.g. item 5 at scrollX 5*w
			// matches i = 2.
			int at = vp.getCurrentItem() % 3 == i && vp.getScrollX() % vp.getWidth() == 0 ? vp.getCurrentItem() : -1;
			// The same resting item must be seen on two polls in a row, so a page merely passed
			// during a scroll is not accepted.
			boolean twice = at >= 0 && at == seen[0];
			seen[0] = at;
			return twice;
		});
	}

	/**
	 * Fails unless the intent targets the web-view screen, then returns the AdModel carried as the
	 * "ad" extra.
	 */
	static AdModel ad(Intent i) {
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		return (AdModel) i.getSerializableExtra("ad");
	}

	@Test
	public void discoverTabCarouselMicrositeAndParentsCorner() throws Exception {
		MainActivity main = open(MainActivity.class);
		final ChildViewPager vp = (ChildViewPager) main.findViewById(R.id.vp);
		// The pager only gets an adapter once the ad reply has arrived, so dots and pages are
		// checked after that.
		Idle.until(() -> vp.getAdapter() != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.v_dot3).getVisibility());
		showing(vp, 2); // the third ad has no page
		tap(vp);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		showing(vp, 0); // the carousel moves on by itself
		// Tapping the first ad starts the web-view screen carrying that ad's outbound URL and
		// title from the stub data.
		tap(vp);
		AdModel first = ad(started());
		assertEquals(StubServer.url("ad/look_1.html"), first.getMainPicOutURL());
		assertEquals("精彩活动：宝宝才艺秀", first.getMainPicTitle());

		// The microsite entry also opens the web-view screen; what is checked is its content
		// value, not a URL.
		main.findViewById(R.id.id_weiguanwang_layout).performClick();
		assertEquals("weiguanwang", ad(started()).getMainPicContent());
		main.findViewById(R.id.id_parent_layout).performClick();
		// Idling runs the work the click posted to the main looper before the carousel layout's
		// visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.lookfragment_layout).getVisibility());
		main.findViewById(R.id.id_zhfm_kepu).performClick();
		Intent articles = started();
		assertEquals(ZhiHuiFuMuActivity.class.getName(), articles.getComponent().getClassName());
		// The type is passed as a string extra, the same way the article tests below open this
		// screen.
		assertEquals("4", articles.getStringExtra("type"));

		// Back leaves the corner, the carousel and entries show again; Back again leaves the app
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// A null lookup shows the corner's views were removed, not just hidden.
		assertNull(main.findViewById(R.id.id_zhfm_kepu));
		assertEquals(View.VISIBLE, main.findViewById(R.id.lookfragment_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_parent_layout).getVisibility());
		// The first Back is used up by leaving the corner, so the activity is still running; only
		// the second Back finishes it.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void sixAdsCanBeSwipedThrough() throws Exception {
		// Edits the stub's shared "app" data in place, adding a copy of each type-2 ad; n keeps
		// the original size, so the loop never revisits the copies and the finally block can cut
		// the list back to it.
		JsonArray ads = StubServer.data("app").getAsJsonArray("ads");
		int n = ads.size();
		for (int i = 0; i < n; i++) // the three carousel ads twice
			if ("2".equals(ads.get(i).getAsJsonObject().get("type").getAsString()))
				ads.add(ads.get(i));
		try {
			MainActivity main = open(MainActivity.class);
			final ChildViewPager vp = (ChildViewPager) main.findViewById(R.id.vp);
			Idle.until(() -> vp.getAdapter() != null);
			showing(vp, 0); // at rest
			int at = vp.getCurrentItem();
			long t = SystemClock.uptimeMillis();
			int w = vp.getWidth();
			// Drags from near the right edge to x = 10 in ten moves, 10 ms apart; with w = 400, x
			// goes 390, 352, 314 and so on down to 10, a full-width swipe left that must land on a
			// later item.
			vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 20, 0));
			for (int k = 1; k <= 10; k++)
				vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, w - 10 - k * (w - 20) / 10, 20, 0));
			vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, 20, 0));
			// 500 ms of looper time lets the settling scroll finish before the current item is
			// read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertTrue(vp.getCurrentItem() > at);
		} finally {
			// Removes entries from index n until the list is back to its old size, even if an
			// assertion failed, so later tests see the original ads.
			while (ads.size() > n)
				ads.remove(n);
		}
	}

	@Test
	public void leavingBeforeTheAdsArrive() throws Exception {
		// While the route is in HELD its reply is kept back, so the screen is torn down with the
		// request still pending.
		StubServer.HELD.add("sys/signupactivity");
		try {
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			c.pause().stop().destroy();
		} finally {
			// The test has no assertion of its own: it passes if the late reply, delivered by
			// settle below, raises nothing.
			StubServer.HELD.remove("sys/signupactivity");
		}
		HomeTest.settle(); // the ads reach the handler of the left screen
	}

	@Test
	public void articlesThreeAPageRefreshLoadMoreAndOpen() throws Exception {
		ZhiHuiFuMuActivity a = open(ZhiHuiFuMuActivity.class, "type", "1");
		final LoadListView l = (LoadListView) a.findViewById(R.id.zhfm_listview);
		// The first page holds three rows; loadMore from TieZiTest asks for the next page, which
		// adds three more for six.
		Idle.until(() -> rows(l) == 3);
		assertEquals("新生儿护理要点", row(l, 0, R.id.id_zhfm_item_title));
		TieZiTest.loadMore(l);
		Idle.until(() -> rows(l) == 6);
		assertEquals("陪伴比礼物更重要", row(l, 5, R.id.id_zhfm_item_title));
		long t = SystemClock.uptimeMillis(); // pull down: the next page comes on top
		// A down near the top and an up 595 px lower, 300 ms later, make the pull-down gesture
		// that asks for a refresh.
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 600, 0));
		TieZiTest.later();
		// The refresh puts one newer article on top, so the count goes from six to seven and row 0
		// changes.
		Idle.until(() -> rows(l) == 7);
		assertEquals("宝宝第一次上幼儿园", row(l, 0, R.id.id_zhfm_item_title));
		TieZiTest.loadMore(l);
		// Asking for more past the last page only shows a toast and leaves all seven rows in
		// place.
		Idle.until(() -> "没有新文章了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, rows(l));

		// The item at position 2 opens the web-view screen with that article's page URL from the
		// stub.
		l.performItemClick(null, 2, 0);
		assertEquals(StubServer.url("article/101.html"), ad(started()).getMainPicOutURL());
	}

	@Test
	public void articlesCanBeRefreshedAfterTheFirstPageFailed() throws Exception {
		ZhiHuiFuMuActivity a;
		// DOWN makes the list route fail, so the first load ends in the network-error toast; it is
		// removed in finally so the pull-down below reaches a working route.
		StubServer.DOWN.add("main/get_zhfm_list_by_type");
		try {
			a = open(ZhiHuiFuMuActivity.class, "type", "1");
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.DOWN.remove("main/get_zhfm_list_by_type");
		}
		final LoadListView l = (LoadListView) a.findViewById(R.id.zhfm_listview);
		long t = SystemClock.uptimeMillis(); // pull down
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 600, 0));
		TieZiTest.later();
		// After a failed first load, a pull-down still loads page one with its three rows.
		Idle.until(() -> rows(l) == 3);
		assertEquals("新生儿护理要点", row(l, 0, R.id.id_zhfm_item_title));
	}

	@Test
	public void shopsOpenTheirPages() throws Exception {
		MainActivity main = open(MainActivity.class);
		for (int id : new int[] { R.id.id_weixin_shop, R.id.id_taobao_shop }) { // each spins about its centre
			Animation spin = main.findViewById(id).getAnimation();
			// Sets the animation up for a 100x60 view in a 400x400 parent and samples it 250 ms
			// in; a rotation about the view's centre maps (50, 30) back onto itself to within half
			// a pixel.
			spin.initialize(100, 60, 400, 400);
			spin.setStartTime(0);
			Transformation tr = new Transformation();
			spin.getTransformation(250, tr);
			float[] centre = { 50, 30 };
			tr.getMatrix().mapPoints(centre);
			assertEquals(50, centre[0], 0.5);
			assertEquals(30, centre[1], 0.5);
		}
		// ids and urls are paired by index; each shop entry opens the web-view screen with its
		// fixed URL.
		int[] ids = { R.id.id_weixin_shop, R.id.id_taobao_shop, R.id.id_fenxiao_shop, R.id.id_jd_shop, R.id.id_suning_shop };
		String[] urls = { "http://ec.vcooline.com/mobile/shops/14376?wx_mp_user_id=YOUR_WX_MP_USER_ID", "http://tmall-shop.example/",
				"http://app-vendor.example/app/htmlfenxiao.html", "http://ok.jd.com/m/index-133334.htm", "http://shop.m.suning.com/70090834.html" };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(urls[i], ad(started()).getMainPicOutURL());
		}
	}

	@Test
	public void liveShowsGridWithBadgesMoreAndLink() throws Exception {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.main_zhibo_1).performClick();
		Intent in = started();
		assertEquals("1", in.getStringExtra("type"));
		// The grid screen is built from the intent the home entry started, so it gets the same
		// type extra.
		ZhiBoBaoBaoXiuActivity a = Robolectric.buildActivity(ZhiBoBaoBaoXiuActivity.class, in).setup().get();
		final GridView g = (GridView) a.findViewById(R.id.video_list_gridview);
		Idle.until(() -> g.getAdapter() != null);
		// Once the adapter is set, the latest dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("生活养育直播", text(a, R.id.titletxt));
		assertEquals(13, g.getAdapter().getCount()); // 12 and the load-more cell
		View cell = g.getAdapter().getView(1, null, g);
		assertEquals("宝宝抚触操", text(cell, R.id.id_edu_txt_name));
		// Cells 1 and 0 carry different badge drawables, each matched by the resource id it was
		// created from.
		assertEquals(R.drawable.zbover1, shadowOf(((ImageView) cell.findViewById(R.id.zhibo_biao)).getDrawable()).getCreatedFromResId());
		cell = g.getAdapter().getView(0, null, g);
		assertEquals(R.drawable.zbing1, shadowOf(((ImageView) cell.findViewById(R.id.zhibo_biao)).getDrawable()).getCreatedFromResId());

		// Selecting cell 12 and reporting an idle scroll state through the screen's own listener
		// asks for the next page; the count then reaches 15, and cell 14 holds a newly loaded
		// show.
		g.setSelection(12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		a.onScrollListener.onScrollStateChanged(g, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Idle.until(() -> g.getAdapter().getCount() == 15);
		assertEquals("宝宝按摩", text(g.getAdapter().getView(14, null, g), R.id.id_edu_txt_name));

		// Tapping a show opens its live page through an ACTION_VIEW intent with the stub URL, not
		// through the in-app web-view screen.
		g.performItemClick(null, 0, 0);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(StubServer.url("live/101.html"), view.getDataString());
	}

	@Test
	public void emptyArticleAndShowLists() throws Exception {
		// For type "8" the stub returns an empty list: no rows, and the progress bar is hidden
		// rather than left showing.
		ZhiHuiFuMuActivity a = open(ZhiHuiFuMuActivity.class, "type", "8");
		final ListView l = (ListView) a.findViewById(R.id.zhfm_listview);
		Idle.until(() -> rows(l) == 0);
		assertEquals(View.GONE, a.findViewById(R.id.id_zhfm_progressBar).getVisibility());

		// For type "3" the live-show list is also empty: a toast appears, and the dialog exists
		// but is closed.
		open(ZhiBoBaoBaoXiuActivity.class, "type", "3");
		Idle.until(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
