/*
 * A dialog that shows a message under an animated image; the image's frame animation begins only
 * once the dialog is shown.
 */
package com.SolneTia.override;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.activity.R;

/**
 * 加载对话框: a frame animation above the message
 */
public class XiaobenxiongProgressDialog extends Dialog {

	public XiaobenxiongProgressDialog(Context context, String message, int animResId) {
		super(context);
		setContentView(R.layout.xiaobenxiong_progress_dialog);
		// A tap outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		ImageView image = (ImageView) findViewById(R.id.loadingImageView);
		image.setBackgroundResource(animResId);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
	}

	@Override
	public void show() {
		super.show();
		ImageView image = (ImageView) findViewById(R.id.loadingImageView);
		// Started after super.show() so the drawable runs while its window is on screen; a
		// background that is not a frame animation is left still.
		if (image.getBackground() instanceof AnimationDrawable)
			((AnimationDrawable) image.getBackground()).start();
	}
}
