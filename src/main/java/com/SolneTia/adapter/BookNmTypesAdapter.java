/*
 * Gives icons only, so every topic tile is a picture without a title.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 绘本专题: picture tiles.
 */
public class BookNmTypesAdapter extends TypesAdapter {

	public BookNmTypesAdapter(RecyclerView recyclerView, int[] icons) {
		super(recyclerView, icons, null);
	}
}
