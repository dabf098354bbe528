/*
 * Creates one clickable TagView per tag and arranges the tags left to right, with SPACE pixels
 * between tags and between rows. A tag moves to a new row when it would pass the right edge.
 * onMeasure and onLayout apply the same wrapping rule, so a change to one must be made to the
 * other, or children will be placed where they were not measured.
 */
package com.SolneTia.widget.tagviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签云: one TagView per tag, laid out in rows that wrap; a tap on a tag reports it to the listener.
 */
public class TagListView extends ViewGroup {
	private static final int SPACE = 12;
	private OnTagClickListener listener;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	public void setTags(List<Tag> tags) {
		// Replaces any earlier tags instead of appending to them.
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onTagClick(tagView, tag);
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
			// x > 0 keeps a tag wider than the row on a row of its own, with no empty row before
			// it. For example, with width 300 and tags 100, 100 and 120 wide, x reaches 224 after
			// two tags, and 224 + 120 > 300 moves the third tag down.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowHeight + SPACE;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + SPACE;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The total height is the top of the last row plus that row's height, then fitted to the
		// parent's height spec.
		setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowHeight + SPACE;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + SPACE;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
