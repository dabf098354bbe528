/*
 * Hosts three fragments in a ViewPager under a row of three tab layouts, and keeps the tab colours
 * matched to the current page whether it changes by swipe or by tab tap. Each fragment reports its
 * drawer state through its listener callback, which shows or hides the matching shade view. Taps
 * on a shade go back to the fragment through the Handler stored by the matching setter. Tab index,
 * fragment position, shade view and handler all follow the same 0, 1, 2 order, so a change to one
 * must be made to all of them.
 */
package com.SolneTia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.SolneTia.fragment.EducationFragment;
import com.SolneTia.fragment.LadderFragment;
import com.SolneTia.fragment.QingShangFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新视频: three tabs in a ViewPager, 0 教育 (EducationFragment), 1 阶梯 (LadderFragment), 2 情商
 * (QingShangFragment). While a tab's drawer is open a shade covers the rest; a tap on it sends the
 * fragment's handler what 1, which closes the drawer.
 */
public class VideoNewActivity extends FragmentActivity implements View.OnClickListener,
		EducationFragment.EIndexListener, LadderFragment.IndexListener, QingShangFragment.QIndexListener {
	/**
	 * Tab layouts; setTab recolours all three on each page change.
	 */
	private LinearLayout layout_jy, layout_jt, layout_qs;
	/**
	 * One shade per page, shown or hidden by the listener callbacks and hidden again by
	 * closeDrawer.
	 */
	private View btn_shap, btn_shap2, btn_shap3;
	private ViewPager mViewPager;
	/**
	 * Its order fixes which page index each fragment, tab, shade and handler belongs to.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Per-page handlers, null until the matching setter runs; until then closeDrawer only hides
	 * the shade.
	 */
	private Handler mHandler, mHandler2, mHandler3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_new_activity);
		findViewById(R.id.top_break).setOnClickListener(this);
		layout_jy = (LinearLayout) findViewById(R.id.layout_jy);
		layout_jy.setOnClickListener(this);
		layout_jt = (LinearLayout) findViewById(R.id.layout_jt);
		layout_jt.setOnClickListener(this);
		layout_qs = (LinearLayout) findViewById(R.id.layout_qs);
		layout_qs.setOnClickListener(this);
		btn_shap = findViewById(R.id.btn_shap);
		btn_shap.setOnClickListener(this);
		btn_shap2 = findViewById(R.id.btn_shap2);
		btn_shap2.setOnClickListener(this);
		btn_shap3 = findViewById(R.id.btn_shap3);
		btn_shap3.setOnClickListener(this);

		// Added in tab order 0, 1, 2, which the setCurrentItem calls in onClick rely on.
		mFragments.add(new EducationFragment());
		mFragments.add(new LadderFragment());
		mFragments.add(new QingShangFragment());
		mViewPager = (ViewPager) findViewById(R.id.id_videoviewpager);
		// Pages come straight from mFragments by position, so the page count is the list size,
		// three here.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		});
		// Both swipes and setCurrentItem from a tab tap land here when the page changes, so tab
		// colours follow either way.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTab(position);
			}
		});
		// No page-selected event comes for the starting page, so the first tab is coloured
		// directly.
		setTab(0);
	}

	/**
	 * Stores page 0's handler, replacing any earlier one.
	 */
	public void setHandler(Handler myHandler) {
		this.mHandler = myHandler;
	}

	public void setHandler2(Handler myHandler2) {
		this.mHandler2 = myHandler2;
	}

	public void setHandler3(Handler myHandler3) {
		this.mHandler3 = myHandler3;
	}

	/**
	 * Tab i gets the selected colour and the other two the plain one; an i outside 0 to 2 leaves
	 * all three plain.
	 */
	private void setTab(int i) {
		layout_jy.setBackgroundColor(i == 0 ? 0xff15aafc : 0xff86d3fd);
		layout_jt.setBackgroundColor(i == 1 ? 0xff15aafc : 0xff86d3fd);
		layout_qs.setBackgroundColor(i == 2 ? 0xff15aafc : 0xff86d3fd);
	}

	/** 关闭抽屉: what 1 to the fragment's handler, and the shade goes */
	private void closeDrawer(Handler handler, View shap) {
		// With no handler the message is skipped, but the shade below is still hidden.
		if (handler != null) {
			// Message.obtain takes a pooled Message; obj carries "close" alongside what 1.
			Message msg = Message.obtain();
			msg.obj = "close";
			msg.what = 1;
			handler.sendMessage(msg);
		}
		shap.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager; colouring happens in onPageSelected.
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.layout_jy:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.layout_jt:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.layout_qs:
			mViewPager.setCurrentItem(2);
			break;
		// Each shade closes its own page's drawer, using the handler with the same index.
		case R.id.btn_shap:
			closeDrawer(mHandler, btn_shap);
			break;
		case R.id.btn_shap2:
			closeDrawer(mHandler2, btn_shap2);
			break;
		case R.id.btn_shap3:
			closeDrawer(mHandler3, btn_shap3);
			break;
		}
	}

	/**
	 * Only the exact string "true" shows the shade; any other value, null included, hides it.
	 */
	@Override
	public void EonIndexListener(String flag) {
		btn_shap.setVisibility("true".equals(flag) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same rule as above, for page 1's shade.
	 */
	@Override
	public void onIndexListener(String data) {
		btn_shap2.setVisibility("true".equals(data) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same rule again, for page 2's shade.
	 */
	@Override
	public void QonIndexListener(String flg) {
		btn_shap3.setVisibility("true".equals(flg) ? View.VISIBLE : View.GONE);
	}
}
