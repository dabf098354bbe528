/*
 * Shows the music_cover drawable scaled to the view's size and rotated about its centre. A
 * background thread raises the rotation angle by one degree about every 20 ms. onDraw requests
 * another frame each time through postInvalidate, so the view keeps redrawing. startRotate and
 * stopRotate toggle a static flag, shared by every instance, that the rotation loop checks.
 */
package com.SolneTia.override;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.SolneTia.activity.R;

public class MusicCoverImageView extends View {

	private Bitmap bm,bitmap;
	private float angle = 0;
	private static boolean rotate = true;
	private Matrix panRotate = new Matrix();
	
	public MusicCoverImageView(Context context) {
		super(context);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.music_cover);
	}
	
	public MusicCoverImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.music_cover);
	}

	public MusicCoverImageView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.music_cover);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		bitmap = Bitmap.createScaledBitmap(bm, getWidth(), getHeight(), true);
		// The pivot is the bitmap centre; for example, a 300x300 view pivots at (150,150).
		panRotate.setRotate(angle, bitmap.getWidth()/2, bitmap.getHeight()/2);
		canvas.drawBitmap(bitmap, panRotate, null);
		// Schedules the next frame, so each new angle is picked up without any outside call.
		postInvalidate();
		super.onDraw(canvas);
	}

	Thread rotateThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// At one degree per 20 ms sleep, this turns about 50 degrees per second until rotate
			// becomes false.
			while(rotate){
				angle ++;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	});
	
	public void startRotate(){
		rotate = true;
		new Thread(rotateThread).start();
	}
	
	public void stopRotate(){
		rotate = false;
	}
	
	public static boolean getRotate(){
		return rotate;
	}
}
