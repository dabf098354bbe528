/*
 * Covers the video home tab of MainActivity and its category pages. The first test waits for the
 * home list to fill and checks the order of the floors. It then checks the intents started by taps
 * on a tile, a section, a video and a banner, pulls to refresh, and pages to the first category
 * page to wait for its deferred load. The second test marks the home requests down in StubServer
 * and checks that the spinner stops and touches pass through. The third builds its own pager and
 * adapter to check an empty category and a reload after paging away, using the touched, childList,
 * loaded and videos helpers.
 */
package com.SolneTia.VideoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.SolneTia.Idle;
import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoAllCateActivity;
import com.SolneTia.VideoPage.adapter.VideoHomeAdapter;
import com.SolneTia.VideoPage.fragment.CateChildFragment;
import com.SolneTia.VideoPage.fragment.CateFragment;
import com.SolneTia.activity.MainActivity;
import com.SolneTia.activity.R;
import com.SolneTia.widget.banner.BannerView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {

	@Before
	public void server() {
		StubServer.start();
	}

	@Test
	public void homePageShowsFloorsRefreshesAndCategoryPagesLoadWhenShown() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CateFragment home = (CateFragment) Rows.page(main, CateFragment.class, 0);
		RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recycle);
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.getView().findViewById(R.id.swipe_refresh_layout);
		// The spinner and the list both change when the answer arrives, so waiting on both avoids
		// reading a half-loaded list.
		Idle.until(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() > 0);
		List<String> texts = Rows.texts(list);
		assertTrue(texts.contains("全部分类"));
		// floor 2 holds videos 1002, 1018, 1034, 1050 (rx.json)
		int floor2 = texts.indexOf("宝贝睡前故事");
		// The title is searched for only among the 12 texts after the floor's title, so a match
		// elsewhere in the list does not count.
		assertTrue(texts.subList(floor2, floor2 + 12).contains("三只小猪 第1集"));
		// Checks order: one floor title comes before floor 2, and another comes after a third.
		assertTrue(texts.indexOf("小笨熊哥哥来讲课") < floor2 && texts.indexOf("魅力成语") > texts.indexOf("安全自救"));
		// The row count is kept so the refresh below counts as done when the list returns to the
		// same size.
		int rows = list.getAdapter().getItemCount();
		assertTrue(Rows.click(list, "全部分类"));
		assertEquals(VideoAllCateActivity.class.getName(), Rows.next().getComponent().getClassName());
		assertTrue(Rows.click(list, "今日推荐"));
		Intent cate = Rows.next();
		assertEquals("cate", cate.getStringExtra(ConstantUtil.EXTRA_TYPE));
		assertEquals("0", cate.getStringExtra(ConstantUtil.EXTRA_CATE));
		// a video of floor 4 (a three-column grid) opens its detail page
		assertTrue(Rows.click(list, "小红帽 第1集"));
		assertEquals("1004", Rows.next().getStringExtra(ConstantUtil.VIDEO_ID));
		// a banner opens its list
		BannerView banner = (BannerView) Rows.row(list, 0).itemView;
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		Intent bannerList = Rows.next();
		assertEquals("banner", bannerList.getStringExtra(ConstantUtil.EXTRA_TYPE));
		assertEquals("小笨熊教你学英语", bannerList.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE));

		// SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it and
		// calls it as a pull gesture would.
		Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
		pull.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
		// The refresh empties the list at once, before the new answer arrives.
		assertEquals(0, list.getAdapter().getItemCount());
		Idle.until(() -> list.getAdapter().getItemCount() == rows);

		CateChildFragment child = (CateChildFragment) Rows.page(main, CateChildFragment.class, 0);
		RecyclerView childList = (RecyclerView) child.getView().findViewById(R.id.recycle);
		// A category page that has not been shown has loaded nothing yet.
		assertNull(childList.getAdapter());
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		// The pager position is found by matching the fragment instance, not assumed.
		for (int i = 0; i < pages.getCount(); i++)
			if (pages.getItem(i) == child)
				pager.setCurrentItem(i);
		Idle.until(() -> childList.getAdapter() != null && childList.getAdapter().getItemCount() > 2);
		List<String> childTexts = Rows.texts(childList);
		// The text just before the "最新" header must be a recommendation title, and the whole text
		// list is the failure message.
		assertTrue(childTexts.toString(), childTexts.get(childTexts.indexOf("最新") - 1).startsWith("今日推荐:"));
		assertTrue(childTexts.contains("综合"));
	}

	/** The home's video list fails: the banner and types show, the spinner stops, touches pass; so too when the banners fail. */
	@Test
	public void failedLoadStopsTheSpinner() throws Exception {
		// A path in DOWN makes StubServer fail that request. The finally block removes both paths
		// so later tests see a working server.
		StubServer.DOWN.add("main/new_video_home");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			CateFragment home = (CateFragment) Rows.page(main, CateFragment.class, 0);
			RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recycle);
			SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.getView().findViewById(R.id.swipe_refresh_layout);
			Idle.until(() -> "加载失败啦,请重新加载~".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(refresh.isRefreshing());
			// False means the list's touch listener lets the touch through after the failure.
			assertFalse(touched(list));
			assertTrue(Rows.texts(list).contains("全部分类"));

			StubServer.DOWN.add("main/new_video_banner");
			// The toast count is taken first, so the wait sees a new toast even if its text
			// matches the previous one.
			int toasts = ShadowToast.shownToastCount();
			Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
			pull.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
			Idle.until(() -> ShadowToast.shownToastCount() > toasts);
			assertFalse(touched(list));
		} finally {
			StubServer.DOWN.remove("main/new_video_home");
			StubServer.DOWN.remove("main/new_video_banner");
		}
	}

	/** Whether the list's touch listener swallows a touch. */
	static boolean touched(RecyclerView list) {
		// Sends an ACTION_DOWN at (1,1) straight to the listener set on the list. Its return value
		// says whether the listener consumed the event.
		return shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Category pages in the video home's pager: one without videos shows its empty sections; paged away and back, a page loads again without doubles. */
	@Test
	public void categoryPagesShortAndLoadedAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new pager with a generated id is added to the content view, so the fragment adapter
		// has a container to attach pages to.
		ViewPager pager = new ViewPager(main);
		pager.setId(View.generateViewId());
		((ViewGroup) main.findViewById(android.R.id.content)).addView(pager);
		// 推荐, then categories 2, 3 and 4; category 4 has no videos
		VideoHomeAdapter pages = new VideoHomeAdapter(main.getSupportFragmentManager(), 1,
				Arrays.asList("推荐", "动画", "儿歌", "科普"), Arrays.asList(2, 3, 4));
		pager.setAdapter(pages);
		// Passing false switches pages without animation, so the page is created at once.
		pager.setCurrentItem(3, false);
		List<String> empty = loaded((CateChildFragment) pages.getItem(3), null);
		// The empty page keeps its section headers, with a recommendation title that has nothing
		// after the label, but lists no videos.
		assertTrue(empty.toString(), empty.contains("今日推荐:   ") && empty.contains("最新") && videos(empty).isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());

		CateChildFragment child = (CateChildFragment) pages.getItem(1);
		pager.setCurrentItem(1, false);
		List<String> first = loaded(child, null);
		View firstView = child.getView();
		// Paging away and back lets page 1 rebuild its view. loaded then waits for a view other
		// than firstView, so the second read comes from the reloaded list.
		pager.setCurrentItem(3, false);
		pager.setCurrentItem(1, false);
		List<String> again = loaded(child, firstView);
		// 最新 and 综合: 4 + 6 different videos, each time
		assertEquals(10, new HashSet<>(videos(first)).size());
		assertEquals(10, new HashSet<>(videos(again)).size());
		// The banner in the reloaded page's first row holds three pages.
		assertEquals(3, ((BannerView) Rows.row(childList(child), 0).itemView).getAdapter().getCount());
	}

	static RecyclerView childList(CateChildFragment child) {
		return (RecyclerView) child.getView().findViewById(R.id.recycle);
	}

	/** The page's texts once its list arrived in a view other than old. */
	static List<String> loaded(CateChildFragment child, View old) throws Exception {
		// Waits until there is a view (a new one when old is given), the list has an adapter and
		// the progress indicator is gone.
		Idle.until(() -> child.getView() != null && child.getView() != old && childList(child).getAdapter() != null
				&& child.getView().findViewById(R.id.circle_progress).getVisibility() == View.GONE);
		return Rows.texts(childList(child));
	}

	/** The video names among the texts (not the recommendation titles). */
	static List<String> videos(List<String> texts) {
		// Keeps texts ending in 集 that have no colon, so recommendation titles such as "今日推荐: 三只小猪
		// 第1集" are dropped.
		return texts.stream().filter(t -> t.endsWith("集") && !t.contains(":")).collect(Collectors.toList());
	}
}
