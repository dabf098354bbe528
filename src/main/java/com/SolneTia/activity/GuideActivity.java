/*
 * Shows five full-screen guide images in a swipeable pager, built once in initView and served by
 * an inner adapter. Only the last page reacts to a tap. A tap checks a stored flag: if it is set,
 * the flag is cleared and the guide just closes; if not, MainActivity is started and the guide
 * closes.
 */
package com.SolneTia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolneTia.Utils.UserDatas;
import com.SolneTia.override.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */

public class GuideActivity extends Activity {

	private MyViewPager myViewPager;// 滑动界面容器

	/**
	 * The adapter hands out these same five instances, so the pages are created once and only
	 * attached to or detached from the pager.
	 */
	List<ImageView> pageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		initView();
	}

	public void initView() {
		myViewPager = (MyViewPager) findViewById(R.id.guide_viewpage);//获取id

		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.guide_1);//第一页
		pageViews.add(imageView);

		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.guide_2);//第二页
		pageViews.add(imageView2);

		ImageView imageView3 = new ImageView(this);
		imageView3.setBackgroundResource(R.drawable.guide_3);//第三页
		pageViews.add(imageView3);

		ImageView imageView4 = new ImageView(this);
		imageView4.setBackgroundResource(R.drawable.guide_4);//第四页
		pageViews.add(imageView4);

		ImageView imageView5 = new ImageView(this);
		imageView5.setBackgroundResource(R.drawable.guide_5);//第五页
		imageView5.setId(1);
		// Only the fifth page gets the click listener, so the guide can only be left from the last
		// image.
		imageView5.setOnClickListener(onClickListener);
		pageViews.add(imageView5);
		
		ViewPagerAdapter  vpAdapter = new ViewPagerAdapter();
		myViewPager.setAdapter(vpAdapter);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {
			// When the flag is true, clearing it before finishing means the next visit takes the
			// MainActivity branch unless the flag is set again.
			boolean isAboutUs = UserDatas.getIsAboutUs(getApplicationContext());
			if (isAboutUs) {
				UserDatas.setIsAboutUs(false, getApplicationContext());
				GuideActivity.this.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(GuideActivity.this, MainActivity.class);
				GuideActivity.this.startActivity(intent);
				GuideActivity.this.finish();
			}
			
		}
	};

	/**
	 * Adds or removes the prebuilt page view at the given position and returns that view itself as
	 * the page key.
	 */
	class ViewPagerAdapter extends PagerAdapter{
		@Override
		public void destroyItem(View container, int position, Object object) {
			 ((ViewPager) container).removeView(pageViews.get(position));
		  }

		  @Override
		  public Object instantiateItem(ViewGroup container, int position) {
			   ((ViewPager) container).addView(pageViews.get(position));
			   return pageViews.get(position);
		  }

		  @Override
		  public int getCount() {
			  return pageViews.size();
		  }

		  @Override
		  public boolean isViewFromObject(View view, Object object) {
			  // A plain identity check works here because instantiateItem returns the page view
			  // itself.
			  return view == object;
		  }
	}

}
