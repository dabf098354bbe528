/*
 * Lists MusicModel names and gives the row whose position equals the static MusicService.index a
 * different text colour from the rest. The index is read on every bind, so after it changes the
 * rows only recolour once notifyDataSetChanged is called.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.model.MusicModel;
import com.SolneTia.service.MusicService;

import java.util.List;

/**
 * 音乐列表: one name a row; the row MusicService plays (MusicService.index) stands out.
 */
public class MusicAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount throws if it is null.
	 */
	private List<MusicModel> musicModels;
	private LayoutInflater inflater;

	public MusicAdapter(Context context, List<MusicModel> musicModels) {
		this.musicModels = musicModels;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return musicModels.size();
	}

	@Override
	public Object getItem(int position) {
		return musicModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.music_item_name);
		name.setText(musicModels.get(position).getName());
		// Position is compared with the index directly, so the index must follow musicModels'
		// order; a value outside 0 to size-1 leaves every row in the plain colour.
		name.setTextColor(position == MusicService.index ? Color.parseColor("#ff7181") : Color.parseColor("#555555"));
		return convertView;
	}
}
