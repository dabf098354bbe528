package com.SolneTia.VideoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SolneTia.Idle;
import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoAllCateActivity;
import com.SolneTia.VideoPage.fragment.CateChildFragment;
import com.SolneTia.VideoPage.fragment.CateFragment;
import com.SolneTia.activity.MainActivity;
import com.SolneTia.activity.R;
import com.SolneTia.widget.banner.BannerView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		Idle.until(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() > 0);
		List<String> texts = Rows.texts(list);
		assertTrue(texts.contains("全部分类"));
		// floor 2 holds videos 1002, 1018, 1034, 1050 (rx.json)
		int floor2 = texts.indexOf("宝贝睡前故事");
		assertTrue(texts.subList(floor2, floor2 + 12).contains("三只小猪 第1集"));
		assertTrue(texts.indexOf("小笨熊哥哥来讲课") < floor2 && texts.indexOf("魅力成语") > texts.indexOf("安全自救"));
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

		Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
		pull.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
		assertEquals(0, list.getAdapter().getItemCount());
		Idle.until(() -> list.getAdapter().getItemCount() == rows);

		CateChildFragment child = (CateChildFragment) Rows.page(main, CateChildFragment.class, 0);
		RecyclerView childList = (RecyclerView) child.getView().findViewById(R.id.recycle);
		assertNull(childList.getAdapter());
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		for (int i = 0; i < pages.getCount(); i++)
			if (pages.getItem(i) == child)
				pager.setCurrentItem(i);
		Idle.until(() -> childList.getAdapter() != null && childList.getAdapter().getItemCount() > 2);
		List<String> childTexts = Rows.texts(childList);
		assertTrue(childTexts.toString(), childTexts.get(childTexts.indexOf("最新") - 1).startsWith("今日推荐:"));
		assertTrue(childTexts.contains("综合"));
	}
}
