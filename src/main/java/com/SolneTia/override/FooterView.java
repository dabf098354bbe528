/*
 * LinearLayout that inflates footer_layout into itself at construction; it has no state or methods
 * of its own.
 */
package com.SolneTia.override;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.SolneTia.activity.R;

/**
 * 列表底部的"正在加载"行
 */
public class FooterView extends LinearLayout {

	public FooterView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.footer_layout, this);
	}
}
