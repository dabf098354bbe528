/*
 * Robolectric tests for the teacher classes grid (EducationVideoActivity), teacher search and a
 * video's detail screen, with StubServer restarted before each test. The helpers chain screens:
 * educationVideo() goes from MainActivity to the loaded grid, detail() taps its third cell, and
 * follow() builds the next activity from the last started intent after checking its class. The
 * detail test switches login state through UserDatas and checks that a vote and a save count once
 * for a user.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.model.BookModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The teacher classes screen (EducationVideoActivity), teacher search (SearchActivityMs) and a teacher video's detail (VideoDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

	@Before
	public void server() {
		// Runs before each test, so every test begins from a fresh StubServer.
		StubServer.start();
	}

	static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed once;
		// the class check fails before a wrong activity is built.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static EducationVideoActivity educationVideo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_education_video).performClick();
		final EducationVideoActivity a = follow(main, EducationVideoActivity.class);
		final GridView grid = (GridView) a.findViewById(R.id.education_gv);
		// Returns only once the grid has an adapter with at least one cell, so callers can read or
		// tap cells at once.
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() > 0);
		return a;
	}

	/** Teacher classes first (a class -> its detail), home-made programmes (one -> the player), search. */
	@Test
	public void educationVideoLists() throws Exception {
		EducationVideoActivity a = educationVideo();
		final GridView grid = (GridView) a.findViewById(R.id.education_gv);
		assertEquals(13, grid.getCount()); // 12 and the "load more" cell
		grid.performItemClick(null, 12, 0); // opens nothing
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Cell 0's BookModel holds the class name in getIsCenterPic, the teacher in getBookname
		// and video type "5".
		grid.performItemClick(null, 0, 0);
		BookModel m = (BookModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("bookModel");
		assertEquals("趣味数学 1", m.getIsCenterPic());
		assertEquals("王老师", m.getBookname());
		assertEquals("5", m.getVideoType());

		a.findViewById(R.id.id_education_catebg1).performClick();
		// The home-made programmes reuse the same grid, which also had 13 cells, so the wait
		// checks the first item's name to tell the new page from the old one.
		Idle.until(() -> grid.getAdapter() != null && grid.getCount() == 13
				&& "宝宝做手工 1".equals(((com.SolneTia.model.AnimoOneDataModel) grid.getItemAtPosition(0)).getVideoName()));
		grid.performItemClick(null, 1, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		// Programmes open PlayVideoActivity with videoType "4", unlike teacher classes.
		assertEquals("4", ((BookModel) play.getSerializableExtra("bookModel")).getVideoType());

		a.findViewById(R.id.education_top).findViewById(R.id.kesearch).performClick();
		assertEquals(SearchActivityMs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** An empty keyword is refused; a teacher opens the detail; an unknown one, and one with no class videos, say so. */
	@Test
	public void teacherSearch() throws Exception {
		final SearchActivityMs s = Robolectric.buildActivity(SearchActivityMs.class).setup().get();
		EditText key = (EditText) s.findViewById(R.id.search_edittext);
		// Only spaces: the button must refuse it with a toast and search nothing.
		key.setText("  ");
		s.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入关键字...", ShadowToast.getTextOfLatestToast());

		key.setText("刘老师"); // "005" with no video fields
		s.findViewById(R.id.search_btn).performClick();
		Idle.until(() -> "搜索无数据...".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the latest toast means the next wait cannot pass on the toast left by the 刘老师
		// search.
		ShadowToast.reset();
		key.setText("园长妈妈");
		s.findViewById(R.id.search_btn).performClick();
		Idle.until(() -> "搜索无数据...".equals(ShadowToast.getTextOfLatestToast()));

		key.setText("张老师");
		s.findViewById(R.id.search_btn).performClick();
		// peek leaves the intent in place, so follow() can still consume it.
		Idle.until(() -> shadowOf(s).peekNextStartedActivity() != null);
		VideoDetailActivity d = follow(s, VideoDetailActivity.class);
		assertEquals("名师讲堂 1", text(d, R.id.detail_name));
		assertEquals("老师：张老师", text(d, R.id.detail_teacher));
		assertEquals("园所：书香幼儿园", text(d, R.id.detail_nursery));
	}

	static VideoDetailActivity detail() throws Exception {
		EducationVideoActivity a = educationVideo();
		((GridView) a.findViewById(R.id.education_gv)).performItemClick(null, 2, 0);
		return follow(a, VideoDetailActivity.class);
	}

	/** The detail: counts, the teacher's other videos, play; vote and save ask for a login, then count once; a share counts. */
	@Test
	public void detailCountsVoteSaveShareAndPlay() throws Exception {
		final VideoDetailActivity d = detail();
		assertEquals("趣味数学 3", text(d, R.id.detail_name));
		final GridView others = (GridView) d.findViewById(R.id.detail_teacher_gv);
		Idle.until(() -> others.getAdapter() != null && ((GridView) d.findViewById(R.id.detail_new_gv)).getAdapter() != null);
		assertEquals(8, others.getCount()); // a page of 王老师's videos (9) but this one
		assertEquals(10, ((GridView) d.findViewById(R.id.detail_new_gv)).getCount()); // one of each class

		// Logged out, a vote only opens LoginActivity; nothing is counted, since the count reads
		// 投票 1 after one logged-in vote.
		UserDatas.setLogin(RuntimeEnvironment.getApplication(), false);
		d.findViewById(R.id.detail_vote).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		UserDatas.setLogin(RuntimeEnvironment.getApplication(), true);
		// Vote and save are made under this user id; the second click of each must be refused as
		// already done.
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "lesson-voter");
		d.findViewById(R.id.detail_vote).performClick();
		Idle.until(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		Idle.until(() -> text(d, R.id.detail_vote_count).equals("投票 1"));
		d.findViewById(R.id.detail_vote).performClick();
		Idle.until(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));

		d.findViewById(R.id.detail_save).performClick();
		Idle.until(() -> text(d, R.id.detail_save_count).equals("收藏 1"));
		d.findViewById(R.id.detail_save).performClick();
		Idle.until(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));

		// Cleared so the share wait below can only pass on a new 分享成功 toast.
		ShadowToast.reset();
		Idle.until(() -> { // once the share content has come
			d.findViewById(R.id.detail_share).performClick();
			return "分享成功".equals(ShadowToast.getTextOfLatestToast());
		});
		Idle.until(() -> text(d, R.id.detail_share_count).equals("分享 1"));
		// Sharing leaves the vote count where it was.
		assertEquals("投票 1", text(d, R.id.detail_vote_count));

		d.findViewById(R.id.detail_play).performClick();
		Idle.until(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent full = shadowOf(d).getNextStartedActivity();
		assertEquals(FullVideoActivity.class.getName(), full.getComponent().getClassName());
		// The VideoBean URL must be a file on the media host such as video/v12_1.mp4.
		assertTrue(((com.SolneTia.model.VideoBean) full.getSerializableExtra("video")).getUrl().matches("http://media\\.example/files/video/v\\d+_1\\.mp4"));
	}
}
