/*
 * Base RecyclerView adapter that wires item taps: each bind sets a click listener on the row that
 * forwards the bound position and holder to an optional OnItemClickListener. Subclasses call
 * bindContext before using getContext, and call super.onBindViewHolder to keep taps working.
 */
package com.SolneTia.adapter.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter base: a tap on an item row goes to the OnItemClickListener with its position.
 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
	/**
	 * Set only by bindContext; null until a subclass calls it.
	 */
	private Context context;
	private OnItemClickListener itemClickListener;

	public AbsRecyclerViewAdapter(RecyclerView recyclerView) {
	}

	public void bindContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onBindViewHolder(final ClickableViewHolder holder, final int position) {
		// The listener is read at tap time, so it may be set after binding; the position is the
		// one from this bind and stays until the row is bound again.
		holder.itemView.setOnClickListener(v -> {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(position, holder);
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(int position, ClickableViewHolder holder);
	}

	public static class ClickableViewHolder extends RecyclerView.ViewHolder {
		public ClickableViewHolder(View itemView) {
			super(itemView);
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T $(int id) {
			return (T) itemView.findViewById(id);
		}
	}
}
