/*
 * Shows video names in a list while handing out URLs as items, so names and urls must keep the
 * same length and order. The row count comes from names alone.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.override.LoadListView;

import java.util.List;

/**
 * 播放列表: one row per video name; the screen keeps the (encoded) URLs at the same positions.
 */
public class PlayVideoListAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;
	private List<String> urls;

	public PlayVideoListAdapter(Context context, List<String> names, List<String> urls, LoadListView listView) {
		this.context = context;
		this.names = names;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null names list gives an empty list.
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the URL at this position, not the name; a urls list shorter than names throws
		// here for the extra rows.
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows only get their text replaced.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.play_video_list_item, null);
		((TextView) convertView.findViewById(R.id.item_textview)).setText(names.get(position));
		return convertView;
	}
}
