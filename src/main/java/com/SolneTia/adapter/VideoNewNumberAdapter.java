/*
 * Feeds a GridView listing the episodes of a video, with a decoded image and a numbered name per
 * cell, and highlights the entry being played. The adapter owns its own ImageDownloader and
 * registers a scroll listener on the grid it is given, so image loading pauses during a fling and
 * resumes in any other scroll state. The row count follows imagePathlist, and name is read at the
 * same positions.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.DES;
import com.SolneTia.activity.R;

import java.util.List;

public class VideoNewNumberAdapter extends BaseAdapter {
	private String imagePath;
	private Context context;
	private List<String> list;
	private List<String> name;
	/**
	 * Compared with position + 1 in getView to choose the highlighted cell.
	 */
	private int playIndex;
	private List<String> imagePathlist;
	private DES des;
	private ImageDownloader downloader;

	/**
	 * The grid passed here receives this adapter's scroll listener, which replaces any listener
	 * set on it earlier.
	 */
	public VideoNewNumberAdapter(Context context, GridView listView, List<String> list, List<String> name,
			int playIndex, List<String> imagePathlist) {
		this.context = context;
		this.list = list;
		this.name = name;
		this.playIndex = playIndex;
		this.imagePathlist = imagePathlist;
		des = new DES();
		downloader = new ImageDownloader(context, 300);
		// Shown in each image view while its real image loads.
		downloader.setLoadingImage(R.drawable.book_default_bg);
		// pause image loading while the grid is flinging
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both idle and touch scrolling resume loading; only SCROLL_STATE_FLING pauses it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					downloader.setPauseWork(true);
				} else {
					downloader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public int getCount() {
		// Drives the cell count. name must hold at least this many entries, or getView fails when
		// it reads name.get(position).
		return (imagePathlist != null) ? imagePathlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return imagePathlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, but without a holder, so both child lookups run on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_number_item, null);
		}
		ImageView video_number_image = (ImageView) convertView.findViewById(R.id.video_number_image);
		TextView video_number_textview = (TextView) convertView.findViewById(R.id.video_number_textview);
		downloader.loadImage(des.decode(imagePathlist.get(position)), video_number_image);
		// Evaluated left to right, position + 1 is integer addition before the string joins, so
		// position 0 with name "A" shows "1.A".
		video_number_textview.setText(position + 1 + "." + name.get(position));
		// playIndex is 1-based
		if (playIndex - 1 == position) {
			video_number_textview.setTextColor(Color.RED);
		} else {
			video_number_textview.setTextColor(Color.BLACK);
		}
		return convertView;
	}

}
