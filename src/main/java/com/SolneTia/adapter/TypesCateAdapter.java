/*
 * Shows category tiles with both icon and title, all drawing done by TypesAdapter.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 全部分类: icon and title tiles.
 */
public class TypesCateAdapter extends TypesAdapter {

	public TypesCateAdapter(RecyclerView recyclerView, int[] icons, String[] titles) {
		super(recyclerView, icons, titles);
	}
}
