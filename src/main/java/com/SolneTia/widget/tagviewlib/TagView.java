package com.SolneTia.widget.tagviewlib;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 一个标签的视图: its tag's title in a framed cell.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(20, 10, 20, 10);
		setBackgroundColor(0xffffe4b5);
		setTextColor(0xff4591a6);
	}
}
