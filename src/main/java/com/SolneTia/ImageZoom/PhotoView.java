/*
 * An image view that zooms with a two-finger pinch, from 1x to 3x around the fingers' focus point,
 * by scaling the view itself. While zoomed in, or while two fingers are down, it keeps the parent
 * from taking the touch stream.
 */
package com.SolneTia.ImageZoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: 两指缩放 (1 到 3 倍); 放大时拖动不翻页, 缩回原大后可再翻页
 */
public class PhotoView extends ImageView {
	private float scale = 1f;
	private ScaleGestureDetector detector;

	public PhotoView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamped product of the old scale and this step, e.g. 2.5 times a factor of 1.5
				// gives 3.75 and is cut to 3.
				scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
				setPivotX(d.getFocusX());
				setPivotY(d.getFocusY());
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		return true;
	}
}
