/*
 * Robolectric tests for PlayCastleActivity's three tabs, its game downloads and
 * DownloadManageActivity, with StubServer restarted before each test. castle() waits for the items
 * list, and row() builds a row view from an adapter so its buttons can be clicked without
 * scrolling. A download is a row in the queue read through DBService, with state "1" while running
 * and "0" when paused. On completion it leaves that queue and is written to the downloadHistory
 * table, and the castle's badge follows the queue's count.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.download.db.DBHelper;
import com.SolneTia.download.db.DBService;
import com.SolneTia.download.server.DownloadManager;
import com.SolneTia.model.BookModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayCastleTest {
	/**
	 * Reads the same download queue the activities write, opened with the application context for
	 * each test instance.
	 */
	DBService queue = new DBService(RuntimeEnvironment.getApplication());

	@Before
	public void server() {
		StubServer.start();
	}

	static PlayCastleActivity castle() throws Exception {
		final PlayCastleActivity a = Robolectric.buildActivity(PlayCastleActivity.class).setup().get();
		// Returns the activity only once the items list has an adapter.
		Idle.until(() -> ((ListView) a.findViewById(R.id.id_pc_listview_data)).getAdapter() != null);
		return a;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		// Looks up from the decor view, so one finder serves both an activity and a row view.
		return text(a.getWindow().getDecorView(), id);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void tabsShowCategoriesAndTheirItems() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_castle).performClick();
		assertEquals(PlayCastleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		final PlayCastleActivity a = castle();
		ListView cates = (ListView) a.findViewById(R.id.id_pc_listview_cate), data = (ListView) a.findViewById(R.id.id_pc_listview_data);
		assertEquals(3, cates.getAdapter().getCount());
		// The first category is selected on opening, and its second item is 数字连连看.
		assertEquals("益智游戏", text(a, R.id.id_pc_cate_name_textview));
		assertEquals("数字连连看", text(row(data, 1), R.id.id_game_title_text));
		// Idled first, so the category list has laid out its children before getChildAt(1) is
		// passed to the click.
		shadowOf(Looper.getMainLooper()).idle();
		cates.performItemClick(cates.getChildAt(1), 1, 1);
		assertEquals("音乐游戏", text(a, R.id.id_pc_cate_name_textview));
		assertEquals(2, data.getAdapter().getCount());

		a.findViewById(R.id.id_pc_animo_linearlayout).performClick();
		Idle.until(() -> "儿歌动画".equals(text(a, R.id.id_pc_cate_name_textview)));
		assertEquals(5, data.getAdapter().getCount()); // 颜色歌 3 + 刷牙歌 2
		View cartoon = row(data, 0);
		assertEquals("颜色歌 1", text(cartoon, R.id.id_animo_title_text));
		cartoon.findViewById(R.id.id_animo_item_layout).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		BookModel m = (BookModel) play.getSerializableExtra("bookModel");
		// Cartoons open PlayVideoActivity with videoType "2"; the 小熊剧场 tab's items use "3".
		assertEquals("2", m.getVideoType());
		Robolectric.buildActivity(PlayVideoActivity.class, play).setup(); // the video's parts come from the stand-in

		a.findViewById(R.id.id_pc_tv_linearlayout).performClick();
		Idle.until(() -> "小熊剧场".equals(text(a, R.id.id_pc_cate_name_textview)));
		assertEquals(25, data.getAdapter().getCount());
		row(data, 0).findViewById(R.id.id_animo_item_layout).performClick();
		assertEquals("3", ((BookModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("bookModel")).getVideoType());
	}

	@Test
	public void aTabThatFailedToLoadCanBeTappedAgain() throws Exception {
		final PlayCastleActivity a = castle();
		// With get_animo_list in DOWN the tab tap ends in a network toast; the finally puts the
		// endpoint back for the second tap and later tests.
		StubServer.DOWN.add("main/get_animo_list");
		try {
			a.findViewById(R.id.id_pc_animo_linearlayout).performClick();
			Idle.until(() -> "网络连接异常..".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.DOWN.remove("main/get_animo_list");
		}
		// The failed tab must not stay marked as loaded: a second tap loads its five items.
		a.findViewById(R.id.id_pc_animo_linearlayout).performClick();
		Idle.until(() -> "儿歌动画".equals(text(a, R.id.id_pc_cate_name_textview)));
		assertEquals(5, ((ListView) a.findViewById(R.id.id_pc_listview_data)).getAdapter().getCount());
	}

	@Test
	public void aGameDownloadsIntoTheQueueAndThenTheHistory() throws Exception {
		PlayCastleActivity a = castle();
		a.findViewById(R.id.id_download_m).performClick();
		// With an empty queue the manager button only toasts and starts nothing.
		assertEquals("暂时没有下载文件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		ListView data = (ListView) a.findViewById(R.id.id_pc_listview_data);
		String url = StubServer.url("apk/game1.apk");
		// Deleted first, so the length check below measures this download and not a file left by
		// an earlier test.
		new File(DownloadManager.FILE_ROOT, "game1.apk").delete();
		View game = row(data, 0);
		game.findViewById(R.id.id_download_img).performClick();
		// A download click shows the flying cart icon and adds a queue row in state "1".
		assertEquals(View.VISIBLE, a.findViewById(R.id.cart_anim_icon).getVisibility());
		assertEquals("1", queue.queryDownloadInfo(url).getDownState());
		assertEquals("宝宝拼图", queue.queryDownloadInfo(url).getAppName());
		// the same game again: still one row
		game.findViewById(R.id.id_download_img).performClick();
		assertEquals("已添加到列表", ShadowToast.getTextOfLatestToast());
		// A second click is refused with a toast and leaves the queue at one row.
		assertEquals(1, queue.getDownloadInfoCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the icon has flown to the badge

		// done with the manager never opened: the badge follows the queue
		File apk = new File(DownloadManager.FILE_ROOT, "game1.apk");
		// Completion shows as the queue emptying; the badge then hides and the file holds 32 *
		// 1024 = 32768 bytes.
		Idle.until(() -> queue.getDownloadInfoCount() == 0);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.id_download_num).getVisibility());
		assertEquals(32 * 1024, apk.length());
		// The history row must hold the game's name and the file's path.
		Cursor c = new DBHelper(a).getReadableDatabase().rawQuery("select appName, appPath from downloadHistory", null);
		assertTrue(c.moveToFirst());
		assertEquals("宝宝拼图", c.getString(0));
		assertEquals(apk.getPath(), c.getString(1));
		c.close();
	}

	@Test
	public void managerPausesContinuesAndDeletes() throws Exception {
		PlayCastleActivity a = castle();
		ListView data = (ListView) a.findViewById(R.id.id_pc_listview_data);
		String url2 = StubServer.url("apk/game2.apk"), url3 = StubServer.url("apk/game3.apk");
		row(data, 1).findViewById(R.id.id_download_img).performClick();
		row(data, 2).findViewById(R.id.id_download_img).performClick();
		// The games at rows 1 and 2 are queued before the manager opens, so its list has two rows.
		a.findViewById(R.id.id_download_m).performClick();
		Intent toManager = shadowOf(a).getNextStartedActivity();
		assertEquals(DownloadManageActivity.class.getName(), toManager.getComponent().getClassName());

		// paused before the download is reported done: it stays in the queue
		DownloadManageActivity m = Robolectric.buildActivity(DownloadManageActivity.class, toManager).create().get();
		ListView list = (ListView) m.findViewById(R.id.download_listview);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("数字连连看", text(first, R.id.title));
		Button btn = (Button) first.findViewById(R.id.btn_down);
		// Pause turns the button to 继续 and the row's state to "0".
		btn.performClick();
		assertEquals("继续", btn.getText().toString());
		assertEquals("0", queue.queryDownloadInfo(url2).getDownState());
		row(list, 1).findViewById(R.id.btn_down).performClick();
		// Two seconds on, both paused downloads are still queued and the badge still reads 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, queue.getDownloadInfoCount());
		assertEquals("2", text(a, R.id.id_download_num));

		// continued: it finishes, leaves the queue and the castle's badge follows
		btn.performClick();
		assertEquals("暂停", btn.getText().toString());
		assertEquals("1", queue.queryDownloadInfo(url2).getDownState());
		Idle.until(() -> queue.queryDownloadInfo(url2) == null);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", text(a, R.id.id_download_num));
		Intent install = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("game2.apk"));

		// deleted: the queue, the file and the badge
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		assertNull(queue.queryDownloadInfo(url3));
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(new File(DownloadManager.FILE_ROOT, "game3.apk").exists());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.id_download_num).getVisibility());
	}
}
