/*
 * Covers the parents' forum screens against StubServer: the community tab on MainActivity, a board
 * list with paging, posting, a single post with its replies, and the logged-in user's own posts
 * and replies. Screens are opened straight from intents built by open, or from the intent another
 * screen started, read through the application's queue by started(). List checks go through rows
 * and row, which skip the header and footer that LoadListView adds around the data rows.
 * Cross-screen effects are checked by reopening a board, such as view and reply counts rising
 * after a visit or a reply.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.model.AdModel;
import com.SolneTia.override.LoadListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Parents' forum: community tab, board list, new post, a post with its replies, my posts and replies. */
@RunWith(RobolectricTestRunner.class)
public class TieZiTest {

	@Before
	public void server() {
		// The application's started-activity queue outlives a test, so it is cleared here to keep
		// started() from returning an intent left by an earlier test.
		StubServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * extras are read as key, value pairs; a trailing key without a value is skipped because the
	 * loop needs k + 1 to be in range.
	 */
	static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k + 1 < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of view id in data row i of a LoadListView (row 0 follows the pull header). */
	static String row(ListView l, int i, int id) {
		// Position i + 1 skips the header row, so data row 0 is adapter position 1.
		return text(l.getAdapter().getView(i + 1, null, l), id);
	}

	static int rows(ListView l) {
		// Subtracts the header and the footer: an adapter count of 22 means 20 data rows. With no
		// adapter it returns -1, so a wait for rows >= 0 waits for the adapter to be set, even
		// when the list is empty.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 2;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void later() {
		// Advances the main looper's clock by two seconds, running anything posted with a delay up
		// to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Scrolls to the end and stops there, as a user does to load more. */
	static void loadMore(LoadListView l) {
		// Of count rows, index 0 is the header and count - 1 the footer, so count - 2 is the last
		// data row.
		l.setSelection(l.getAdapter().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// setSelection reports no scroll state, so the idle state that triggers the next page is
		// delivered by calling the listener directly.
		l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		later();
	}

	@Test
	public void communityTabShowsHotPostsBannerAndBoards() throws Exception {
		final MainActivity main = open(MainActivity.class);
		Idle.until(() -> main.findViewById(R.id.id_play_jrrt_title1) != null
				&& text(main, R.id.id_play_jrrt_title1).length() > 0 && text(main, R.id.id_play_hd_text).length() > 0);
		assertEquals("宝宝第一次走路啦", text(main, R.id.id_play_jrrt_title1));
		assertEquals("宝宝秀场", text(main, R.id.id_play_jrrt_fenlei1));
		assertEquals("5", text(main, R.id.id_play_jrrt_replay1));
		assertEquals("早教班值得报吗", text(main, R.id.id_play_jrrt_title2));
		assertEquals("幼儿早教", text(main, R.id.id_play_jrrt_fenlei2));
		assertEquals("社区活动：晒晒宝宝", text(main, R.id.id_play_hd_text));

		main.findViewById(R.id.id_play_hd_framelayout).performClick();
		Intent web = started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The banner's intent carries an AdModel whose link is the StubServer address of the
		// banner page.
		assertEquals(StubServer.url("ad/play_1.html"), ((AdModel) web.getSerializableExtra("ad")).getMainPicOutURL());
		main.findViewById(R.id.id_play_tiezi_one).performClick();
		Intent one = started();
		assertEquals(TieZiOneActivity.class.getName(), one.getComponent().getClassName());
		// The hot post opens TieZiOneActivity with its post id and board type as string extras.
		assertEquals("23", one.getStringExtra("id"));
		assertEquals("2", one.getStringExtra("type"));
		main.findViewById(R.id.id_play_shenghuo).performClick();
		Intent list = started();
		assertEquals(TieZiListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("7", list.getStringExtra("type"));
	}

	@Test
	public void aSingleHotPostFillsTheFirstRow() throws Exception {
		// hotPosts is static StubServer state, so it is reset to 10 in finally for the tests that
		// follow.
		StubServer.hotPosts = 1;
		try {
			final MainActivity main = open(MainActivity.class);
			Idle.until(() -> text(main, R.id.id_play_jrrt_title1).length() > 0);
			HomeTest.settle();
			// With only one hot post, the second title stays empty.
			assertEquals("", text(main, R.id.id_play_jrrt_title2));
		} finally {
			StubServer.hotPosts = 10;
		}
	}

	@Test
	public void boardListPagesNewestFirstAndOpensAPost() throws Exception {
		TieZiListActivity a = open(TieZiListActivity.class, "type", "1");
		final LoadListView l = (LoadListView) a.findViewById(R.id.id_tiezi_listview);
		Idle.until(() -> rows(l) == 20);
		// The board's view count is read on the first visit, so that reopening the board can show
		// it rose by one.
		int looks = Integer.parseInt(text(a, R.id.id_tiezi_lookcount));
		assertEquals("育儿交流", text(a, R.id.id_tiezi_txttitle));
		assertEquals("宝宝自己吃饭的练习", row(l, 0, R.id.id_tiezi_itme_title));
		assertEquals(View.GONE, a.findViewById(R.id.id_tiezi_progressBar).getVisibility());

		// The first page holds 20 posts; page 1 adds the last two, for 22 rows.
		loadMore(l); // page 1: the last two posts
		Idle.until(() -> rows(l) == 22);
		assertEquals("宝宝晚上总醒怎么办", row(l, 21, R.id.id_tiezi_itme_title));
		assertEquals("1", row(l, 21, R.id.id_tiezi_itme_replaycounts));
		// An empty page leaves the row count at 22 and shows the no-new-posts toast.
		loadMore(l); // page 2 is empty
		Idle.until(() -> "没有新帖,可以发帖".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(22, rows(l));

		// List position 22 includes the header, so it is data row 21, the last post, which has id
		// "1".
		l.performItemClick(null, 22, 0);
		Intent one = started();
		assertEquals(TieZiOneActivity.class.getName(), one.getComponent().getClassName());
		assertEquals("1", one.getStringExtra("id"));
		assertEquals("1", one.getStringExtra("type"));

		TieZiListActivity again = open(TieZiListActivity.class, "type", "1");
		Idle.until(() -> rows((ListView) again.findViewById(R.id.id_tiezi_listview)) == 20);
		// Opening the board a second time counts as one more view.
		assertEquals(looks + 1, Integer.parseInt(text(again, R.id.id_tiezi_lookcount)));
	}

	@Test
	public void newPostShowsOnTopOfItsBoard() throws Exception {
		TieZiPublicActivity p = open(TieZiPublicActivity.class, "type", "5");
		((TextView) p.findViewById(R.id.id_tiezi_public_title_ext)).setText("周末去哪儿露营");
		((TextView) p.findViewById(R.id.id_tiezi_public_context_ext)).setText("想带两岁的宝宝去露营，求推荐。");
		p.findViewById(R.id.id_public_tiezi).performClick();
		// The publish screen finishes once the server accepts the post, and it starts
		// TieZiListActivity for the same board.
		Idle.until(() -> p.isFinishing());
		assertEquals("发布成功..", ShadowToast.getTextOfLatestToast());
		Intent back = started();
		assertEquals(TieZiListActivity.class.getName(), back.getComponent().getClassName());

		// The list is built from the intent the publish screen started, so it shows the board that
		// was posted to.
		TieZiListActivity a = Robolectric.buildActivity(TieZiListActivity.class, back).setup().get();
		final ListView l = (ListView) a.findViewById(R.id.id_tiezi_listview);
		Idle.until(() -> rows(l) > 0);
		assertEquals("旅游户外", text(a, R.id.id_tiezi_txttitle));
		assertEquals("周末去哪儿露营", row(l, 0, R.id.id_tiezi_itme_title));
		// No user is logged in here, so the post shows the guest name.
		assertEquals("游客", row(l, 0, R.id.id_tiezi_item_name));
	}

	@Test
	public void emptyTitleContentOrReplyIsRefused() throws Exception {
		TieZiPublicActivity p = open(TieZiPublicActivity.class, "type", "5");
		// Each empty field is refused at once: the toasts are asserted without waiting for any
		// reply.
		p.findViewById(R.id.id_public_tiezi).performClick();
		assertEquals("标题不能为空..", ShadowToast.getTextOfLatestToast());
		((TextView) p.findViewById(R.id.id_tiezi_public_title_ext)).setText("标题");
		p.findViewById(R.id.id_public_tiezi).performClick();
		assertEquals("内容不能为空..", ShadowToast.getTextOfLatestToast());

		TieZiOneActivity one = open(TieZiOneActivity.class, "id", "25", "type", "4");
		one.findViewById(R.id.id_otz_hufu).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// After a pause and an idle, the toast is unchanged, so no server reply came in to replace
		// the refusal.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postWithRepliesTakesAReplyAndCountsIt() throws Exception {
		final TieZiOneActivity a = open(TieZiOneActivity.class, "id", "24", "type", "3");
		final ListView l = (ListView) a.findViewById(R.id.id_onetiezi_listview);
		Idle.until(() -> rows(l) > 0);
		// before counts the opening post, shown as "楼主", plus the replies already there.
		int before = rows(l);
		assertEquals("早教班值得报吗", text(a, R.id.id_onetiezi_title));
		assertEquals("来自：幼儿早教", text(a, R.id.id_onetiezi_from));
		assertEquals("楼主", row(l, 0, R.id.id_onetiezi_flooter));
		assertEquals("早教班值得报吗，来和大家聊聊。", row(l, 0, R.id.id_onetiezi_cont));
		assertEquals("看孩子的兴趣", row(l, 1, R.id.id_onetiezi_cont));

		TieZiListActivity board = open(TieZiListActivity.class, "type", "3");
		Idle.until(() -> rows((ListView) board.findViewById(R.id.id_tiezi_listview)) > 0);
		// The board's reply total is read before replying, to check it rises by one afterwards.
		int boardReplies = Integer.parseInt(text(board, R.id.id_tiezi_replaycount));

		// The first button reveals the real reply button; sending hides it again.
		a.findViewById(R.id.id_onetiezi_rplay_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_onetiezi_real_rplay_btn).getVisibility());
		((TextView) a.findViewById(R.id.id_onetiezi_rplay_context)).setText("我们报了，孩子很喜欢");
		a.findViewById(R.id.id_otz_hufu).performClick();
		Idle.until(() -> rows(l) == before + 1);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我们报了，孩子很喜欢", row(l, before, R.id.id_onetiezi_cont));
		// The new reply is at data row before, and its floor label is before plus "楼"; with the
		// opening post and two replies, before is 3 and the label is "3楼".
		assertEquals(before + "楼", row(l, before, R.id.id_onetiezi_flooter));
		assertEquals(View.GONE, a.findViewById(R.id.id_onetiezi_real_rplay_btn).getVisibility());

		TieZiListActivity again = open(TieZiListActivity.class, "type", "3");
		final ListView l2 = (ListView) again.findViewById(R.id.id_tiezi_listview);
		Idle.until(() -> rows(l2) > 0);
		assertEquals(boardReplies + 1, Integer.parseInt(text(again, R.id.id_tiezi_replaycount)));
		for (int i = 0; i < rows(l2); i++)
			if (row(l2, i, R.id.id_tiezi_itme_title).equals("早教班值得报吗"))
				assertEquals(String.valueOf(before), row(l2, i, R.id.id_tiezi_itme_replaycounts));
	}

	@Test
	public void myPostsAndMyRepliesOfTheLoggedInUser() throws Exception {
		// A logged-in user with id 777 makes both the post and the reply below belong to this
		// user.
		UserDatas.setLogin(RuntimeEnvironment.getApplication(), true);
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "777");
		TieZiPublicActivity p = open(TieZiPublicActivity.class, "type", "6");
		((TextView) p.findViewById(R.id.id_tiezi_public_title_ext)).setText("最近在追的动画片");
		((TextView) p.findViewById(R.id.id_tiezi_public_context_ext)).setText("大家家里都看什么？");
		p.findViewById(R.id.id_public_tiezi).performClick();
		Idle.until(() -> p.isFinishing());
		TieZiOneActivity one = open(TieZiOneActivity.class, "id", "26", "type", "5");
		Idle.until(() -> rows((ListView) one.findViewById(R.id.id_onetiezi_listview)) > 0);
		((TextView) one.findViewById(R.id.id_onetiezi_rplay_context)).setText("推荐去郊野公园");
		one.findViewById(R.id.id_otz_hufu).performClick();
		Idle.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.main_tiezi_me).performClick();
		// The my-posts screen is opened from the intent the main screen's button started, so it
		// gets that button's extras.
		TieZiMeActivity mine = Robolectric.buildActivity(TieZiMeActivity.class, started()).setup().get();
		final ListView l = (ListView) mine.findViewById(R.id.id_me_tiezi_listviews);
		Idle.until(() -> rows(l) >= 0);
		assertEquals(1, rows(l));
		assertEquals("最近在追的动画片", row(l, 0, R.id.id_tiezi_itme_title));
		assertEquals("用户777", row(l, 0, R.id.id_tiezi_item_name));
		// With nothing left to load, loadMore must leave the list footer hidden rather than stuck
		// loading.
		loadMore((LoadListView) l); // nothing more to load: the list does not stay loading
		assertEquals(View.GONE, l.findViewById(R.id.footer_layout).getVisibility());

		main.findViewById(R.id.main_tiezi_reply).performClick();
		TieZiMeActivity replied = Robolectric.buildActivity(TieZiMeActivity.class, started()).setup().get();
		final ListView l2 = (ListView) replied.findViewById(R.id.id_me_tiezi_listviews);
		Idle.until(() -> rows(l2) >= 0);
		assertEquals(1, rows(l2));
		assertEquals("带娃自驾游的路线", row(l2, 0, R.id.id_tiezi_itme_title));
		// Position 1 is the first data row after the header, the reply on post 26 of board 5.
		l2.performItemClick(null, 1, 0);
		Intent open = started();
		assertEquals(TieZiOneActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("26", open.getStringExtra("id"));
		assertEquals("5", open.getStringExtra("type"));
	}

	@Test
	public void myPostsEmptyWhenNoneOrLoggedOut() throws Exception {
		UserDatas.setLogin(RuntimeEnvironment.getApplication(), true);
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "888");
		// temtype is passed directly here; "1" is used for user 888, who has no posts, and "2"
		// below for no user at all.
		TieZiMeActivity mine = open(TieZiMeActivity.class, "temtype", "1");
		final ListView l = (ListView) mine.findViewById(R.id.id_me_tiezi_listviews);
		// rows == 0 means the adapter is set but empty, which differs from the -1 of no adapter.
		Idle.until(() -> rows(l) == 0);
		assertEquals(View.GONE, mine.findViewById(R.id.id_me_tiezi_progressBars).getVisibility());

		UserDatas.setLogin(RuntimeEnvironment.getApplication(), false);
		UserDatas.setUserId(RuntimeEnvironment.getApplication(), "");
		TieZiMeActivity none = open(TieZiMeActivity.class, "temtype", "2");
		final ListView l2 = (ListView) none.findViewById(R.id.id_me_tiezi_listviews);
		Idle.until(() -> rows(l2) == 0);
	}
}
