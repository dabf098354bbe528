package com.SolneTia.adapter.section;

import android.content.Context;

/**
 * 绘本首页的图标行: the TypesSection row of the given type (6 ages, 7 halls).
 */
public class TypesBookSection extends TypesSection {

	public TypesBookSection(Context context, int rid, int type) {
		super(context, type);
	}
}
