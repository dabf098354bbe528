/*
 * Plays a video path in the player screen under Robolectric. The media player shadow is given
 * media info for the path, the screen is built with the path extra, and the test waits for
 * playback. It then toggles the comment overlay twice and presses back, which must finish the
 * screen.
 */
package com.SolneTia.VideoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.SolneTia.Idle;
import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoPlayerActivity;
import com.SolneTia.activity.R;
import com.SolneTia.media.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@Test
	public void playsThePathTogglesCommentsAndGoesBack() throws Exception {
		String path = StubServer.url("video/1001.mp4");
		// the device's player knows the video the stand-in serves
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra(ConstantUtil.EXTRA_AV, path);
		VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		VideoPlayerView player = (VideoPlayerView) a.findViewById(R.id.playerView);
		Idle.until(player::isPlaying);
		// The start button is hidden once playback runs.
		assertEquals(View.GONE, a.findViewById(R.id.video_start).getVisibility());

		// Each tap flips the overlay: the first hides it and the second shows it again.
		a.findViewById(R.id.video_danmaku).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.sv_danmaku).getVisibility());
		a.findViewById(R.id.video_danmaku).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv_danmaku).getVisibility());

		a.findViewById(R.id.video_back).performClick();
		assertTrue(a.isFinishing());
	}
}
