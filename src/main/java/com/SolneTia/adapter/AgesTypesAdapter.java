/*
 * Shows one icon and title tile per age group, entirely through TypesAdapter.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 年龄段: the age tiles.
 */
public class AgesTypesAdapter extends TypesAdapter {

	public AgesTypesAdapter(RecyclerView recyclerView, int[] icons, String[] titles) {
		super(recyclerView, icons, titles);
	}
}
