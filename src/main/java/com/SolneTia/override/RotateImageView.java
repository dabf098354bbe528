/*
 * Shows the open_util drawable scaled to the view and rotated about its centre. Each touch
 * animates it between 0 and -136 degrees in 2-degree steps on a background thread. flg stops a
 * second animation from starting while one runs, and onDraw keeps requesting redraws through
 * postInvalidate.
 */
package com.SolneTia.override;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.SolneTia.activity.R;

public class RotateImageView extends View {

	private Bitmap bm,bitmap;
	private float angle = 0;
	/**
	 * True when idle. It is cleared when a touch starts an animation and set again when that
	 * thread finishes.
	 */
	private boolean flg = true; 
	private Matrix panRotate = new Matrix();

	public RotateImageView(Context context) {
		super(context);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.open_util);
	}

	public RotateImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.open_util);
	}

	public RotateImageView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.open_util);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		bitmap = Bitmap.createScaledBitmap(bm, getWidth(), getHeight(), true);
		panRotate.setRotate(angle, bitmap.getWidth()/2, bitmap.getHeight()/2);
		canvas.drawBitmap(bitmap, panRotate, null);
		postInvalidate();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(flg){
			flg = false;
			// Every touch event, including moves and releases, arrives here, and only the first
			// one while idle starts a thread. An angle of 0 or more opens and a negative angle
			// closes; after opening, the angle is -136, so the next touch closes.
			if(((int)angle) >= 0)
				new Thread(openThread).start();
			else if(((int)angle)<0)
				new Thread(closeThread).start();
		}
		return super.onTouchEvent(event);
	}

	//open utilbar
	Thread openThread = new Thread(new Runnable() {

		@Override
		public void run() {
			// Steps of 2 from 0 stop at -136, the first value not above -135.
			while(angle>-135){
				angle -= 2.0f;
				postInvalidate();
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			flg = true;
		}
	});
	
	//close utilbar
	Thread closeThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// From -136 it takes 68 steps of 2 to reach exactly 0.
			while(angle<0){
				angle += 2.0f;
				postInvalidate();
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			flg = true;
		}
	});
}
