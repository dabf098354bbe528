/*
 * Detail screen for one video. It reads the cover url, title, av, rid and video id from the
 * Intent, shows the cover with Glide and the title, and puts an introduction fragment in the
 * container. The play button opens the player with the av.
 */
package com.SolneTia.VideoPage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.fragment.VideoIntroductionFragment;
import com.SolneTia.activity.R;
import com.SolneTia.base.RxBaseActivity;
import com.bumptech.glide.Glide;

/**
 * 视频详情: cover, title, play button and the introduction (counts, share, related videos).
 */
public class VideoDetailsActivity extends RxBaseActivity implements View.OnClickListener {
	private String av;
	private String title;

	@Override
	public int getLayoutId() {
		return R.layout.activity_video_details;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		Intent intent = getIntent();
		av = intent.getStringExtra(ConstantUtil.EXTRA_AV);
		title = intent.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE);
		// The placeholder shows until the cover loads, and dontAnimate skips the fade-in.
		Glide.with(this).load(intent.getStringExtra(ConstantUtil.EXTRA_IMG_URL))
				.placeholder(R.drawable.bili_default_image_tv).dontAnimate()
				.into((ImageView) findViewById(R.id.video_details_cover));
		((TextView) findViewById(R.id.video_details_title)).setText(title);
		findViewById(R.id.video_details_play).setOnClickListener(this);
		// The fragment's first argument is fixed at 0, and rid becomes 0 when the extra is
		// missing.
		getSupportFragmentManager().beginTransaction().replace(R.id.video_details_container,
				VideoIntroductionFragment.newInstance(0, intent.getIntExtra(ConstantUtil.EXTRA_IMG_URL_RID, 0), title,
						intent.getStringExtra(ConstantUtil.VIDEO_ID))).commit();
	}

	@Override
	public void initToolBar() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_details_play:
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			// Only the av string is sent, and the player uses it as its video path.
			intent.putExtra(ConstantUtil.EXTRA_AV, av);
			startActivity(intent);
			break;
		}
	}
}
