/*
 * Robolectric tests for PlayVideoActivity, opened with a BookModel under "bookModel": it lists
 * episodes or videos in a grid and plays the chosen file in its VideoView, whose URI string
 * playing() reads. Files are expected under FILES as v<id>_<episode>.mp4, such as v1000_3.mp4 for
 * episode 3 of id 1000. StubServer is restarted before each test.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.SolneTia.Idle;
import com.SolneTia.model.BookModel;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
	static final String FILES = "http://media.example/files/video/";

	@Before
	public void server() {
		StubServer.start();
	}

	static PlayVideoActivity open(BookModel m) {
		return Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent().putExtra("bookModel", m)).setup().get();
	}

	static String playing(PlayVideoActivity a) {
		return shadowOf((VideoView) a.findViewById(R.id.play_videoview)).getVideoURIString();
	}

	static BookModel model(String id, String name, String type) {
		BookModel m = new BookModel();
		m.setBookid(id);
		m.setBookname(name);
		m.setVideoType(type);
		return m;
	}

	/** A cartoon (videoType "1", as VideoActivity sends it): its episodes listed, the first played, another tapped, shared. */
	@Test
	public void cartoonPlaysEpisodesAndShares() throws Exception {
		// Cartoon 1000 has three episodes; the first is played and titled 第1集.
		final PlayVideoActivity a = open(model("1000", "小熊学说话 1", "1"));
		final GridView grid = (GridView) a.findViewById(R.id.video_number_gridview);
		Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals(FILES + "v1000_1.mp4", playing(a));
		assertEquals("小熊学说话 1 第1集", ((TextView) a.findViewById(R.id.play_video_name)).getText().toString());

		// Grid position 2 is episode 3.
		grid.performItemClick(null, 2, 0);
		assertEquals(FILES + "v1000_3.mp4", playing(a));

		UMSocialService service = UMServiceFactory.getUMSocialService("com.SolneTia.activity");
		int before = service.shared.size();
		// Share is clicked on each check until the UMSocialService's shared list grows; the last
		// entry's target URL is then read.
		Idle.until(() -> {
			a.findViewById(R.id.play_video_share).performClick();
			return service.shared.size() > before;
		});
		assertEquals(StubServer.url("share/sharevideo/1000.html"), service.shared.get(service.shared.size() - 1).targetUrl);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** A new video (videoType "6") with its list: the list's videos numbered, the chosen one marked and played, another fetched by id. */
	@Test
	public void newVideoListPlaysChosenThenAnother() throws Exception {
		List<BookModel> list = new ArrayList<BookModel>();
		list.add(model("1039", "数数歌 1", "6"));
		list.add(model("1040", "数数歌 2", "6"));
		list.add(null); // the fragment's "load more" cell
		BookModel chosen = list.get(1);
		chosen.setBookModels(list);
		final PlayVideoActivity a = open(chosen);
		final GridView grid = (GridView) a.findViewById(R.id.video_number_gridview);
		Idle.until(() -> playing(a) != null);
		assertEquals(FILES + "v1040_1.mp4", playing(a));
		// The null cell is left out, leaving two videos.
		assertEquals(2, grid.getAdapter().getCount());
		TextView second = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.video_number_textview);
		// Rows are numbered from 1, and the chosen video's text is red.
		assertEquals("2.数数歌 2", second.getText().toString());
		assertEquals(Color.RED, second.getCurrentTextColor());

		// Tapping 1039 must play its own file once it is fetched by id.
		grid.performItemClick(null, 0, 0);
		Idle.until(() -> (FILES + "v1039_1.mp4").equals(playing(a)));
	}

	@Test
	public void unknownVideoIsReported() throws Exception {
		// An id StubServer has no video for must end in the 暂时没有这个视频哦.. toast.
		open(model("999999", "?", "2"));
		Idle.until(() -> "暂时没有这个视频哦..".equals(ShadowToast.getTextOfLatestToast()));
	}
}
