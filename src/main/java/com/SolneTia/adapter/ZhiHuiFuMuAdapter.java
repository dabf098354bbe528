/*
 * Lists ZhiHuiFuMuModel articles with a title and a picture per row, the picture loaded through
 * the ImageDownloader passed in. onDataChange swaps in a new list and redraws the rows.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.activity.R;
import com.SolneTia.model.ZhiHuiFuMuModel;

import java.util.List;

/**
 * 智慧父母文章列表: picture and title per row.
 */
public class ZhiHuiFuMuAdapter extends BaseAdapter {

	private List<ZhiHuiFuMuModel> list;
	private LayoutInflater inflater;
	private ImageDownloader downloader;

	public ZhiHuiFuMuAdapter(Context context, List<ZhiHuiFuMuModel> list, ImageDownloader downloader) {
		this.list = list;
		this.downloader = downloader;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference rather than merging, so the new list becomes the only source of rows.
	 */
	public void onDataChange(List<ZhiHuiFuMuModel> newlist) {
		this.list = newlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws if list is null, whether from the constructor or from onDataChange.
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.zhihuifumu_item, null);
		ZhiHuiFuMuModel m = list.get(position);
		((TextView) convertView.findViewById(R.id.id_zhfm_item_title)).setText(m.getTitle());
		// Called on every bind, recycled rows included, with this row's picture URL and image
		// view.
		downloader.loadImage(m.getUrlPic(), (ImageView) convertView.findViewById(R.id.id_zhfm_item_img));
		return convertView;
	}
}
