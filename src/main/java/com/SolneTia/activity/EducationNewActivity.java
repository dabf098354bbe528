/*
 * Hosts two fragment pages in a ViewPager, with page 0 MingShiClassFragment and page 1
 * MyProgramFragment, plus two tab headers. Tapping a tab switches the page, and swiping recolors
 * the tabs. The fragments report a drawer state through the two listener callbacks, which show or
 * hide an overlay view. Tapping an overlay while the reported state is "true" posts a "close"
 * message to the handler that setHandler or setHandler2 supplied, so the handler must be
 * registered before that tap.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.SolneTia.activity.R;
import com.SolneTia.fragment.MingShiClassFragment;
import com.SolneTia.fragment.MyProgramFragment;

import java.util.ArrayList;
import java.util.List;

public class EducationNewActivity extends FragmentActivity implements View.OnClickListener,MyProgramFragment.EIndexListener,
                                                                  MingShiClassFragment.MIndexListener {
	private Button top_break;//退出
	
	private LinearLayout layout_jy,layout_jt;//名师课堂，自制节目
	
	private View btn_shap,btn_shap2;
	private ViewPager mViewPager,id_videoviewpager;
	private FragmentPagerAdapter mAdapter;
	// 用于封装fragment
	private List<Fragment> mFragments;
	
	private Fragment mTab01,mTab02;
	
	/**
	 * Holds the last string reported by either callback, and both overlays share it.
	 */
	private String isOpenDrawLayout="false";
	
	private FrameLayout left_layout;
	
	/**
	 * Supplied by the fragments; null until setHandler or setHandler2 is called.
	 */
	private Handler mHandler,mHandler2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		setContentView(R.layout.education_new_activity);	
		initView();
		initEvent();	
		super.onCreate(savedInstanceState);	
	}
	/**
	 * Receives the close messages sent when btn_shap is tapped.
	 */
	public void setHandler(Handler myHandler){
		this.mHandler=myHandler;
	}
	/**
	 * Receives the close messages sent when btn_shap2 is tapped.
	 */
	public void setHandler2(Handler myHandler2){
		this.mHandler2=myHandler2;
	}
	

	private void initEvent() {
		top_break.setOnClickListener(this);
		layout_jy.setOnClickListener(this);
		layout_jt.setOnClickListener(this);
		btn_shap.setOnClickListener(this);
		btn_shap2.setOnClickListener(this);
		
	}

	private void initView() {
		 id_videoviewpager=(ViewPager) findViewById(R.id.id_videoviewpager);
		 
		 left_layout=(FrameLayout)findViewById(R.id.left_layout);
		 
		 btn_shap=findViewById(R.id.btn_shap);btn_shap2=findViewById(R.id.btn_shap2);
		 top_break=(Button)findViewById(R.id.top_break);top_break.setBackgroundResource(R.drawable.quit);		
		
		 layout_jy=(LinearLayout)findViewById(R.id.layout_jy);
		 layout_jt=(LinearLayout)findViewById(R.id.layout_jt);
		 
		//ViewPager
	        mViewPager = (ViewPager) findViewById(R.id.id_videoviewpager);

	        // The list order must match the tabs: layout_jy selects index 0 and layout_jt selects
	        // index 1.
	        mFragments = new ArrayList<Fragment>();
	        mTab01 = new MingShiClassFragment();//明师课堂
	        mTab02 = new MyProgramFragment();//自制节目

	        mFragments.add(mTab01);
	        mFragments.add(mTab02);

	        // The adapter returns the prebuilt fragment instances rather than creating new ones.
	        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
	        {
	            @Override
	            public int getCount()
	            {
	                return mFragments.size();
	            }

	            @Override
	            public Fragment getItem(int position)
	            {
	                return mFragments.get(position);
	            }
	        };
	        mViewPager.setAdapter(mAdapter);

	        // 设置滑动监听
	        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
	        {

	            @Override
	            public void onPageSelected(int arg0)
	            {
	                int currentItem = mViewPager.getCurrentItem();
	                // Swiping recolors the tabs so the highlight follows the visible page.
	                setTab(currentItem);
	            }

	            @Override
	            public void onPageScrolled(int arg0, float arg1, int arg2)
	            {
	              
	            }

	            @Override
	            public void onPageScrollStateChanged(int arg0)
	            {

	            }
	        });
		
		
	}

	/**
	 * Both tabs are reset first, so exactly one is highlighted for index 0 or 1, and neither for
	 * any other index.
	 */
	private void setTab(int i) {
		cleanColor();
		switch (i) {
		case 0:
			layout_jy.setBackgroundColor(0xff15aafc);
			break;
		case 1:
			layout_jt.setBackgroundColor(0xff15aafc);
			break;

		}
		
	}
	private void cleanColor(){
		
		layout_jy.setBackgroundColor(0xff86d3fd);	
		layout_jt.setBackgroundColor(0xff86d3fd);
		
	}
	/**
	 * setSelect recolors the tabs and then switches the page; if the page changes, onPageSelected
	 * recolors again with the same result.
	 */
	private void setSelect(int i)
    {
        setTab(i);
        // 切换当前View
         mViewPager.setCurrentItem(i);
        
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			EducationNewActivity.this.finish();
			break;
		case R.id.layout_jy://名师课堂
			setSelect(0);//切换到第1个page界面
			break;
		case R.id.layout_jt://自制节目
			setSelect(1);
			break;
			
		case R.id.btn_shap://展开的界面
			// The close message is sent only when the last reported state is "true", but the
			// overlay is hidden either way.
			if(isOpenDrawLayout=="true"){
				Message msg = new Message();		
				msg.obj="close";
				// The receiving handler must treat what 1 with obj "close" as a request to close.
				msg.what=1;
				mHandler.sendMessage(msg);
			}
			btn_shap.setVisibility(View.GONE);
			
			break;
			
		case R.id.btn_shap2://展开的界面
			if(isOpenDrawLayout=="true"){
				Message msg = new Message();		
				msg.obj="close";
				msg.what=1;
				mHandler2.sendMessage(msg);
			}	
			btn_shap2.setVisibility(View.GONE);
			
			break;
		default:
			break;
		
		}
		
	}

	@Override
	public void EonIndexListener(String str) {
		isOpenDrawLayout=str;
		if(isOpenDrawLayout=="true"){
			btn_shap.setVisibility(View.VISIBLE);
		}else{
			btn_shap.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void MonIndexListener(String str) {
		isOpenDrawLayout=str;
		if(isOpenDrawLayout=="true"){
			btn_shap2.setVisibility(View.VISIBLE);
		}else{
			btn_shap2.setVisibility(View.GONE);
		}
		
	}

}
