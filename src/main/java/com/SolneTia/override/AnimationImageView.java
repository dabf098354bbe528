/*
 * ImageView that shows an animation-list drawable and starts it in one call.
 */
package com.SolneTia.override;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放帧动画的图片
 */
public class AnimationImageView extends ImageView {

	public AnimationImageView(Context context) {
		super(context);
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the animation-list drawable and plays it. */
	public void loadAnimation(int resId) {
		setImageResource(resId);
		// Any other drawable is just shown without calling start(), so a plain image id is
		// accepted too.
		if (getDrawable() instanceof AnimationDrawable)
			((AnimationDrawable) getDrawable()).start();
	}
}
