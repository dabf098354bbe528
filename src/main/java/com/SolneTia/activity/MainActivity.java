package com.SolneTia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SolneTia.override.MusicCoverImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: the pages (fragments) of the home screen, the entries to the other screens, the
 * now-playing bar that MusicService drives and the update dialog that GetXbxApkAsyncTask drives.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	// 正在播放 (MusicService)
	public static MusicCoverImageView music_cover;
	public static TextView main_music_name;
	public static Button main_music_play_btn;
	// 升级下载对话框 (GetXbxApkAsyncTask)
	public static Dialog dlg;
	public static TextView apk_download_pesnet;
	public static ProgressBar apk_download_progressBar;

	private ViewPager main_viewpager;
	private List<Fragment> pages = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initView();
	}

	private void initView() {
		music_cover = (MusicCoverImageView) findViewById(R.id.music_cover);
		main_music_name = (TextView) findViewById(R.id.main_music_name);
		main_music_play_btn = (Button) findViewById(R.id.main_music_play_btn);
		main_music_play_btn.setOnClickListener(this);

		dlg = new Dialog(this);
		dlg.setContentView(R.layout.apk_download_dialog);
		dlg.setCancelable(false);
		apk_download_pesnet = (TextView) dlg.findViewById(R.id.apk_download_pesnet);
		apk_download_progressBar = (ProgressBar) dlg.findViewById(R.id.apk_download_progressBar);

		main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
		main_viewpager.setOffscreenPageLimit(pages.size());
		main_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
