package com.SolneTia.VideoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SolneTia.Idle;
import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.VideoPage.activity.VideoListActivity;
import com.SolneTia.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/** The list a tile or section opens (VideoListActivity.launch), once loaded. */
	static RecyclerView open(String type, String cate, String title) throws Exception {
		VideoListActivity.launch(RuntimeEnvironment.getApplication(), type, cate, title);
		VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, Rows.next()).setup().get();
		Idle.until(() -> a.findViewById(R.id.circle_progress).getVisibility() == View.GONE);
		return (RecyclerView) a.findViewById(R.id.recycle);
	}

	/** How many videos each section's grid holds. */
	static List<Integer> sizes(RecyclerView list) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i += 2)
			out.add(Rows.inner(list, i).getAdapter().getItemCount());
		return out;
	}

	@Test
	public void ageListShowsItsVideosInSectionsAndOpensOne() throws Exception {
		RecyclerView list = open("age", "1", "0-1岁");
		List<String> texts = Rows.texts(list);
		assertTrue(texts.containsAll(Arrays.asList("推荐", "综合推荐", "特别推荐")));
		// 30 videos for age 1: 1 + 4 + 1 + 6 + 1, then the other 17 in rows of six
		assertEquals(Arrays.asList(1, 4, 1, 6, 1, 6, 6, 5), sizes(list));
		assertTrue(Rows.click(list, texts.get(texts.indexOf("综合推荐") + 1)));
		Intent detail = Rows.next();
		assertEquals(VideoDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(texts.get(texts.indexOf("综合推荐") + 1), detail.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE));
		assertTrue(detail.getStringExtra(ConstantUtil.EXTRA_AV).endsWith("/video/" + detail.getStringExtra(ConstantUtil.VIDEO_ID) + ".mp4"));
	}

	@Test
	public void otherListsGoInRowsOfSixAndAShortListShowsWhatItHas() throws Exception {
		// floor 4 ("more" 4 keeps the server's order): four videos, one row
		RecyclerView more = open("more", "4", "动物科普童话");
		assertEquals(Arrays.asList(4), sizes(more));
		assertEquals(Arrays.asList("小红帽 第1集", "丑小鸭 第2集", "拔萝卜 第3集", "小蝌蚪找妈妈 第4集"),
				Rows.texts(more).stream().filter(t -> t.endsWith("集")).collect(Collectors.toList()));
		// banner: page 2 of 12 from category 1 (30 videos) leaves six
		assertEquals(Arrays.asList(6), sizes(open("banner", "", "小笨熊教你学英语")));
		// search: 15 hits, two rows of six and the rest
		assertEquals(Arrays.asList(6, 6, 3), sizes(open("search", "第1集", "第1集")));
		// fewer videos than the 13 slots (here none): the sections stay empty, no failure
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), sizes(open("cateone", "没有的分类", "没有的分类")));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
