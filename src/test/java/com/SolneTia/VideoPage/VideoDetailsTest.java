/*
 * Exercises the video detail screen against StubServer. The first test builds the screen with the
 * extras a section sends for one video and waits for the related list. It then checks the titles,
 * the related texts, a share, a tap on a related video and the play button, through the toast, the
 * share record and the intents these start. The second test opens two related videos in turn. It
 * checks that each page keeps its own title, even when the first page has only been created and
 * started by the time the second is set up.
 */
package com.SolneTia.VideoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.VideoPage.activity.VideoPlayerActivity;
import com.SolneTia.activity.R;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

	@Before
	public void server() {
		// Run before each test, so the screen's requests get answers.
		StubServer.start();
	}

	@Test
	public void detailShowsTheVideoSharesOpensRelatedAndPlays() throws Exception {
		// the extras a section puts for video 1001
		String path = StubServer.url("video/1001.mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
				.putExtra(ConstantUtil.VIDEO_ID, "1001").putExtra(ConstantUtil.EXTRA_AV, path)
				.putExtra(ConstantUtil.EXTRA_IMG_URL, StubServer.url("img/video_1001.png"))
				.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, "小熊过河 第1集");
		VideoDetailsActivity a = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
		RecyclerView related = (RecyclerView) a.findViewById(R.id.recycle);
		// The related list gets its adapter only after its request returns, so the test polls for
		// it instead of reading an empty list.
		Idle.until(() -> related.getAdapter() != null);
		assertEquals("小熊过河 第1集", ((TextView) a.findViewById(R.id.video_details_title)).getText().toString());
		assertEquals("小熊过河 第1集", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// Accepts exactly four digits: "0130" passes, while "130" or "01:30" fails.
		assertTrue(((TextView) a.findViewById(R.id.tv_play_time)).getText().toString().matches("\\d{4}"));
		// the other 29 videos of category 1
		List<String> texts = Rows.texts(related);
		assertEquals(29, texts.size());
		assertTrue(!texts.contains("小熊过河 第1集") && texts.contains("三只小猪 第1集"));

		a.findViewById(R.id.imageButtonShare).performClick();
		// Shares are read from the social service keyed by the package name, and the last entry is
		// taken as this tap's share.
		List<SocializeEntity> shared = UMServiceFactory.getUMSocialService("com.SolneTia.activity").shared;
		SocializeEntity last = shared.get(shared.size() - 1);
		assertEquals("小熊过河 第1集", last.text);
		assertEquals(StubServer.url("share/video_1001.html"), last.targetUrl);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// Rows.click binds each row and taps the first one whose texts hold the title. The detail
		// screen it starts must carry another id and another video path.
		assertTrue(Rows.click(related, "三只小猪 第1集"));
		Intent other = Rows.next();
		assertEquals(VideoDetailsActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("1002", other.getStringExtra(ConstantUtil.VIDEO_ID));
		assertNotEquals(path, other.getStringExtra(ConstantUtil.EXTRA_AV));

		a.findViewById(R.id.video_details_play).performClick();
		Intent play = Rows.next();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The player gets the path from this page's own extras, not the path of the related video
		// opened above.
		assertEquals(path, play.getStringExtra(ConstantUtil.EXTRA_AV));
	}

	/** Two related videos opened one after the other: each page shows its own video. */
	@Test
	public void eachDetailShowsItsOwnVideo() throws Exception {
		// Only the id and title extras are given here. The detail loads the rest itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
				.putExtra(ConstantUtil.VIDEO_ID, "1001").putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, "小熊过河 第1集");
		VideoDetailsActivity a = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
		RecyclerView related = (RecyclerView) a.findViewById(R.id.recycle);
		Idle.until(() -> related.getAdapter() != null);
		assertTrue(Rows.click(related, "三只小猪 第1集"));
		assertTrue(Rows.click(related, "龟兔赛跑 第1集"));
		Intent first = Rows.next(), second = Rows.next();
		// the second page opens before the first one's video has arrived
		VideoDetailsActivity b = Robolectric.buildActivity(VideoDetailsActivity.class, first).create().start().get();
		VideoDetailsActivity c = Robolectric.buildActivity(VideoDetailsActivity.class, second).setup().get();
		TextView bTitle = (TextView) b.findViewById(R.id.tv_title), cTitle = (TextView) c.findViewById(R.id.tv_title);
		// Both titles fill asynchronously, so the test waits until both are non-empty before
		// comparing them.
		Idle.until(() -> bTitle.length() > 0 && cTitle.length() > 0);
		assertEquals(first.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE), bTitle.getText().toString());
		assertEquals(second.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE), cTitle.getText().toString());
		assertNotEquals(bTitle.getText().toString(), cTitle.getText().toString());
	}
}
