/*
 * Draws up to five rows of an adapter's strings centred on the current item, with the middle row
 * in black, and turns vertical drags into whole-item steps. Every change of the current item goes
 * through setCurrentItem. It clamps the index to the adapter's range and notifies the registered
 * listeners only when the index really changes. setCurrentItem reads the adapter, so setAdapter
 * must run first.
 */
package com.SolneTia.override;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows the adapter's items around the current one (5 rows); dragging up or down moves the current item
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelListener.WheelAdapter adapter;
	private int currentItem = 0;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<WheelListener.OnWheelChangedListener> changingListeners = new ArrayList<WheelListener.OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Multiplying 18 by the screen density gives the text size in pixels for 18 dp.
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
	}

	public WheelListener.WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelListener.WheelAdapter adapter) {
		this.adapter = adapter;
		// 新的条目更少时当前项落到最后一项
		setCurrentItem(Math.min(currentItem, adapter.getItemsCount() - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Clamps to 0..count-1, so index 9 on 6 items becomes 5; with an empty adapter the upper
		// bound is -1 and max lifts it to 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (WheelListener.OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(WheelListener.OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		// Each of the five rows gets a fifth of the height. The loop runs i from -2 to 2 around
		// the centre, and rows whose item falls before 0 or past the end stay blank.
		int itemHeight = getHeight() / VISIBLE_ITEMS;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int item = currentItem + i;
			if (item < 0 || item >= adapter.getItemsCount())
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size to the row's centre moves the baseline down, so the
			// glyphs sit roughly centred on the row.
			canvas.drawText(adapter.getItem(item), getWidth() / 2, getHeight() / 2 + i * itemHeight + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At least 1, so the step height stays positive when the view is under five pixels tall.
		int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives a positive count and moves to later items, and the cast truncates:
			// with itemHeight 40, lastY 200 and y 110, 90/40 gives 2 steps.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// Moving lastY only by the distance used (to 120 in that example) carries the
				// leftover 10 pixels into the next move instead of dropping them.
				lastY -= steps * itemHeight;
			}
			break;
		}
		// Consuming every event keeps ACTION_MOVE events coming after ACTION_DOWN.
		return true;
	}
}
