/*
 * On ACTION_DOWN it records the touch point and asks the parent not to intercept the rest of the
 * gesture. On ACTION_UP it compares the lift point with that point and fires the listener when the
 * movement is small. The normal pager handling runs after both steps.
 */
package com.SolneTia.override;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在主页ViewPager里的轮播图: keeps its own swipes from the outer pager and reports a tap (a touch
 * that ends where it began) to its OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {
	private PointF downP = new PointF();
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downP.set(ev.getX(), ev.getY());
			// This lasts until the gesture ends, so the outer pager cannot take a horizontal swipe
			// from the banner.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// A tap means less than 10 pixels of movement on both axes: down at (100, 50) and up
			// at (108, 45) fires, but up at (112, 50) does not.
			if (Math.abs(ev.getX() - downP.x) < 10 && Math.abs(ev.getY() - downP.y) < 10 && onSingleTouchListener != null)
				onSingleTouchListener.onSingleTouch();
			break;
		}
		// super still receives every event, so a tap also goes through the pager's own paging
		// logic.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/** 单击轮播图 */
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
