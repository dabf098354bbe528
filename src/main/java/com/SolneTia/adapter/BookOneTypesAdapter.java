/*
 * Picture-only tiles: no titles are passed, so TypesAdapter hides the text.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 绘本活动/年龄/馆: picture tiles.
 */
public class BookOneTypesAdapter extends TypesAdapter {

	public BookOneTypesAdapter(RecyclerView recyclerView, int[] icons) {
		super(recyclerView, icons, null);
	}
}
