/*
 * Passes no icons, so TypesAdapter counts tiles by titles and hides every image.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 分类标题: title-only tiles.
 */
public class TypesTitleAdapter extends TypesAdapter {

	public TypesTitleAdapter(RecyclerView recyclerView, String[] titles) {
		super(recyclerView, null, titles);
	}
}
