/*
 * Passes only icons, so TypesAdapter makes picture tiles with every title hidden.
 */
package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 单张横幅: banner pictures.
 */
public class BannerOneTypesAdapter extends TypesAdapter {

	public BannerOneTypesAdapter(RecyclerView recyclerView, int[] icons) {
		super(recyclerView, icons, null);
	}
}
