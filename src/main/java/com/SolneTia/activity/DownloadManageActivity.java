/*
 * Download management screen. It builds the top bar, then fills a ListView with a DownloadAdapter
 * that shows the queued downloads and loads their thumbnails through an ImageDownloader set to 300
 * pixels. A long press deletes that row's task, posts a FirstEvent on EventBus so the count can be
 * refreshed elsewhere, and shows a toast. The top bar's back button finishes the screen.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.FirstEvent;
import com.SolneTia.adapter.DownloadAdapter;

import de.greenrobot.event.EventBus;

/**
 * 下载管理: the download queue with progress, pause/continue; a long press deletes a download
 */
public class DownloadManageActivity extends BaseActivity {
	private ListView download_listview;
	private DownloadAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manage_activity);
		setTop();
		download_listview = (ListView) findViewById(R.id.download_listview);
		// With 300 as the target, a thumbnail is halved while both sides stay at least 300, and
		// the book image is the placeholder.
		ImageDownloader downloader = new ImageDownloader(this, 300);
		downloader.setLoadingImage(R.drawable.book_default_bg);
		adapter = new DownloadAdapter(getApplicationContext(), download_listview, this, downloader);
		download_listview.setAdapter(adapter);
		download_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The task is removed before the event goes out, so a listener that reads the
				// queue on receipt no longer finds it.
				adapter.deleteTask(position);
				// 通知点播页面更新下载数
				EventBus.getDefault().post(new FirstEvent("true"));
				Toast.makeText(getApplicationContext(), "已删除", Toast.LENGTH_SHORT).show();
				// Returning true consumes the long press, so no ordinary item click follows.
				return true;
			}
		});
	}

	/**
	 * setBackground needs API 16, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	private void setTop() {
		View top = findViewById(R.id.download_top);
		Button top_break = (Button) top.findViewById(R.id.top_break);
		// The selector shows quit_p while pressed and quit otherwise.
		top_break.setBackground(newSelector(top_break, R.drawable.quit, R.drawable.quit_p));
		top_break.setOnClickListener(this);
		((RelativeLayout) top.findViewById(R.id.top_title_relativelayout)).setBackgroundColor(Color.parseColor("#ff7181"));
		((ImageView) top.findViewById(R.id.top_title)).setImageResource(R.drawable.pc_game_title);
		((ImageView) top.findViewById(R.id.pink_sawtooth)).setImageResource(R.drawable.yellow_sawtooth);
	}

	@Override
	public void onClick(View v) {
		// Overrides BaseActivity's onClick: only top_break finishes, and other ids are ignored.
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		default:
			break;
		}
	}
}
