/*
 * Builds RecyclerView tiles from parallel icons and titles arrays, either of which may be null.
 * The item count comes from icons when present, otherwise from titles. Each bind hides whichever
 * of image and title has no data, then calls the base class to set the tap listener. Subclasses
 * only choose which arrays to pass.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;

/**
 * 分类图标: one tile per icon (or per title when there are no icons), the title under it.
 */
public class TypesAdapter extends AbsRecyclerViewAdapter {
	private int[] icons;
	private String[] titles;

	public TypesAdapter(RecyclerView recyclerView, int[] icons, String[] titles) {
		super(recyclerView);
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Context comes from the parent when a holder is created; getContext returns null before
		// that.
		bindContext(parent.getContext());
		return new ClickableViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_types_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ClickableViewHolder holder, int position) {
		ImageView icon = holder.$(R.id.item_types_img);
		TextView title = holder.$(R.id.item_types_tv);
		// When both arrays are given, titles needs at least as many entries as icons, since each
		// position indexes both.
		icon.setVisibility(icons == null ? View.GONE : View.VISIBLE);
		if (icons != null) {
			icon.setImageResource(icons[position]);
		}
		// Null is checked before titles[position] is read; an empty title also hides the text, so
		// a tile can be picture-only even with titles given.
		title.setVisibility(titles == null || titles[position].length() == 0 ? View.GONE : View.VISIBLE);
		if (titles != null) {
			title.setText(titles[position]);
		}
		// Called after the views are filled so the click listener captures this bind's position.
		super.onBindViewHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		// At least one array must be non-null; for example 4 icons give 4 tiles, and titles alone
		// of length 6 give 6.
		return icons != null ? icons.length : titles.length;
	}
}
