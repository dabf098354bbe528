/*
 * Lists CateListModel categories by name in a ListView, drawing each row's background from the
 * model's isBgChange flag. The list is held by reference, so a caller that changes a flag or the
 * list must call notifyDataSetChanged for rows to redraw.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.model.CateListModel;

import java.util.List;

/**
 * 点播分类列表: one row per category, the chosen one (isBgChange) on the pressed background
 */
public class AdapterCate extends BaseAdapter {
	/**
	 * Kept as the caller's own list; getCount throws if it is null.
	 */
	private List<CateListModel> list;
	private LayoutInflater inflater;

	public AdapterCate(Context context, List<CateListModel> list, ListView listView) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so text and background are set again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pc_cate_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.id_pc_cate_item_textview);
		name.setText(list.get(position).getCateName());
		// Both branches set a background, so a reused row never keeps another position's
		// highlight.
		name.setBackgroundResource(list.get(position).isBgChange() ? R.drawable.bg_listview_item_pressed
				: R.drawable.listview_item_bg);
		return convertView;
	}
}
