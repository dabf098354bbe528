/*
 * Draws a 270-degree arc that turns 8 degrees each frame while spinning is set, and draws nothing
 * otherwise.
 */
package com.SolneTia.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中: a turning arc while spinning.
 */
public class CircleProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean spinning;
	private float angle;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xff00ccff);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Returning before postInvalidateOnAnimation ends the frame loop, so stopSpinning takes
		// effect on the next draw.
		if (!spinning) {
			return;
		}
		// Insetting the radius by the stroke width keeps the 6-pixel line inside the view.
		float r = Math.min(getWidth(), getHeight()) / 2f - 6;
		oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		canvas.drawArc(oval, angle, 270, false, paint);
		// The modulo keeps the start angle within 0..359.
		angle = (angle + 8) % 360;
		postInvalidateOnAnimation();
	}
}
