package com.SolneTia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 无限轮播: a very large page count, page n shows image n % size (LookFragment starts in the middle).
 */
public class MyLookFragmentAdapter extends PagerAdapter {
	private List<ImageView> imageViews;

	public MyLookFragmentAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = imageViews.get(position % imageViews.size());
		// 同一张图可能还挂在相邻的页上
		if (iv.getParent() != null)
			((ViewGroup) iv.getParent()).removeView(iv);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片循环使用, 由instantiateItem移走
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
