/*
 * A ViewPager that builds its pages from a list of banners. Each page is an ImageView that Glide
 * fills from the banner's image URL. A tap on a page passes that page's position to the listener.
 */
package com.SolneTia.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolneTia.activity.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 轮播图: one page per banner picture; a tap reports the page's position.
 */
public class BannerView extends ViewPager {

	public interface OnBannerClickListener {
		void onBannerClick(int position);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call installs a new adapter that reads banners and listener directly.
	 */
	public void build(final List<BannerEntity> banners, final OnBannerClickListener listener) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return banners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// The ImageView is both the page view and its key object. That is why
				// isViewFromObject compares identity and destroyItem removes the view from the
				// container.
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(getContext()).load(banners.get(position).img)
						.placeholder(R.drawable.bili_default_image_tv).dontAnimate().into(image);
				// position is captured when the page is created.
				image.setOnClickListener(v -> listener.onBannerClick(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
