/*
 * Image tiles only; the tile count is the length of icons.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 绘本榜单: two picture tiles.
 */
public class BookTwoTypesAdapter extends TypesAdapter {

	public BookTwoTypesAdapter(RecyclerView recyclerView, int[] icons) {
		super(recyclerView, icons, null);
	}
}
