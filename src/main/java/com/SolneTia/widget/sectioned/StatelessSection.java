package com.SolneTia.widget.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One section of a SectionedRecyclerViewAdapter: a header row, then getContentItemsTotal() item
 * rows, inflated from the two layouts given.
 */
public abstract class StatelessSection {
	final int headerResourceId;
	final int itemResourceId;

	public StatelessSection(int headerResourceId, int itemResourceId) {
		this.headerResourceId = headerResourceId;
		this.itemResourceId = itemResourceId;
	}

	public abstract int getContentItemsTotal();

	public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

	public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

	public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
