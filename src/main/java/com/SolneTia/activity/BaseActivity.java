package com.SolneTia.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 界面基类: every screen is its own click listener and builds its buttons' pressed faces here.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/** 按钮背景选择器: pressed -> pressedResId, otherwise normalResId */
	public Drawable newSelector(View v, int normalResId, int pressedResId) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressedResId));
		bg.addState(new int[] {}, getResources().getDrawable(normalResId));
		return bg;
	}

	/** 返回: a screen without its own onClick (TieZiOneActivity) registers only its back button here */
	public void onClick(View v) {
		finish();
	}
}
