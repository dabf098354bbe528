package com.SolneTia.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 横幅: the pictures of both arrays, one under the other.
 */
public class BannerTypesAdapter extends TypesAdapter {

	public BannerTypesAdapter(RecyclerView recyclerView, int[] icons, int[] icons2) {
		super(recyclerView, both(icons, icons2), null);
	}

	private static int[] both(int[] a, int[] b) {
		int[] all = new int[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
