package com.SolneTia.adapter.section;

import android.content.Context;

/**
 * 分类页的图标行: the TypesSection row of the given type (100 more categories, 2 ages, 3 banner).
 */
public class TypesNewSection extends TypesSection {

	public TypesNewSection(Context context, int rid, int type) {
		super(context, type);
	}
}
