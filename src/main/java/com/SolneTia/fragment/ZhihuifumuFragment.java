/*
 * Shows eight image buttons, each of which opens ZhiHuiFuMuActivity with its own type string from
 * "1" to "8" as the "type" extra. onCreateView only inflates the layout; the view lookups and
 * click listeners are set later in onActivityCreated, once that view exists.
 */
package com.SolneTia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolneTia.activity.R;
import com.SolneTia.activity.ZhiHuiFuMuActivity;

public class ZhihuifumuFragment extends Fragment{
	
	private View view;
	private ImageView imgV_zhfm_yuer;
	private ImageView imgV_zhfm_qinzi;
	private ImageView imgV_zhfm_meishi;
	private ImageView imgV_zhfm_yishu;
	private ImageView imgV_zhfm_play;
	private ImageView imgV_zhfm_kepu;
	private ImageView imgV_zhfm_lizhi;
	private ImageView imgV_zhfm_news;
	private Intent intent = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.zhihuifuma_fragment, container, false);
		return view;
	}
	
	/**
	 * initView must run before initEvent, which calls setOnClickListener on the views it found; an
	 * id missing from the layout leaves a null field that fails there.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
	}
	
	private void initView() {
		imgV_zhfm_yuer=(ImageView) view.findViewById(R.id.id_zhfm_yuer);
		imgV_zhfm_qinzi=(ImageView) view.findViewById(R.id.id_zhfm_qinzi);
		imgV_zhfm_meishi=(ImageView) view.findViewById(R.id.id_zhfm_meishi);
		imgV_zhfm_yishu=(ImageView) view.findViewById(R.id.id_zhfm_yishu);
		imgV_zhfm_play=(ImageView) view.findViewById(R.id.id_zhfm_play);
		imgV_zhfm_kepu=(ImageView) view.findViewById(R.id.id_zhfm_kepu);
		imgV_zhfm_lizhi=(ImageView) view.findViewById(R.id.id_zhfm_lizhi);
		imgV_zhfm_news=(ImageView) view.findViewById(R.id.id_zhfm_news);
	}
	
	/**
	 * Builds a new Intent on each call, keeps it in the intent field, and starts the activity with
	 * type as its only extra.
	 */
	private void toActivity(String type){
		intent = new Intent(getActivity(),ZhiHuiFuMuActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	
	/**
	 * The type strings do not follow field order: for example, the qinzi image sends "3" and the
	 * play image sends "2".
	 */
	private void initEvent() {
		imgV_zhfm_yuer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toActivity("1");
			}
		});
		imgV_zhfm_qinzi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("3");
			}
		});
		imgV_zhfm_meishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("5");
			}
		});
		imgV_zhfm_yishu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("7");
			}
		});
		imgV_zhfm_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("2");
			}
		});
		imgV_zhfm_kepu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("4");
			}
		});
		imgV_zhfm_lizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("6");
			}
		});
		imgV_zhfm_news.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					toActivity("8");
			}
		});
	}
	
}
