/*
 * Feeds a ListView of video entries: each row shows a thumbnail, name, duration, size and a view
 * count, and tapping the row opens PlayVideoActivity. getView inflates animo_data_adapter_item
 * only when no recycled row is given, keeps its child views in a ViewHolder stored as the row's
 * tag, then fills them from the AnimoOneDataModel at that position. The click handler builds a
 * BookModel from the entry's id and image URL plus the videoType given to the constructor, and
 * passes it as the "bookModel" extra through the activity held here.
 */
package com.SolneTia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.BookModel;

import java.util.List;

public class AnimoDataAdapter extends BaseAdapter {
	private Context context;
	private List<AnimoOneDataModel> itemAnimoData;
	private LayoutInflater inflater;
	private ImageDownloader downloader;
	private String videoType;
	private Activity activity;

	/**
	 * The list is kept by reference, so later changes to it appear only after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public AnimoDataAdapter(String videoType, Activity activity,Context context, List<AnimoOneDataModel> itemAnimoData, ImageDownloader downloader) {
		this.context = context;
		this.itemAnimoData = itemAnimoData;
		this.downloader = downloader;
		this.inflater = LayoutInflater.from(context);
		this.activity=activity;
		this.videoType=videoType;
	}

	@Override
	public int getCount() {
		return itemAnimoData.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAnimoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AnimoOneDataModel modle = itemAnimoData.get(position);
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views looked up once; otherwise the holder saved in the tag spares the repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.animo_data_adapter_item, null);
			holder.iconUrl = (ImageView) convertView.findViewById(R.id.id_animo_item_img);
			holder.viedoTitle = (TextView) convertView.findViewById(R.id.id_animo_title_text);
			holder.videoTime = (TextView) convertView.findViewById(R.id.id_animo_time_text);
			holder.videoSize = (TextView) convertView.findViewById(R.id.id_animo_size_text);
			holder.lookCounts = (TextView) convertView.findViewById(R.id.id_animo_look_text);
			holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.id_animo_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending the current time in milliseconds gives the image URL a different string on
		// every bind.
		downloader.loadImage(modle.getVideoImgUrl()+"?time="+System.currentTimeMillis(), holder.iconUrl);
		holder.viedoTitle.setText(modle.getVideoName());
		holder.videoTime.setText("时长：" + modle.getVideoTime());
		holder.videoSize.setText("大小：" + modle.getVideoSize() + "MB");
		// Math.random() lies in [0,1), so the shown count runs from 1 to 100; it is drawn again on
		// every bind, so the number changes when a row scrolls back into view.
		int lookCount = (int) (Math.random() * 100) + 1;
		holder.lookCounts.setText(lookCount + "万人观看过");
		// A new listener is set on every bind, so a recycled row opens the entry now at this
		// position, captured through the final modle.
		holder.clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookModel bookModel=new BookModel();
				bookModel.setBookid(modle.getId());
				bookModel.setImg_cover(modle.getVideoImgUrl());
				bookModel.setVideoType(videoType);
				Intent intent=new Intent(activity, PlayVideoActivity.class);
				intent.putExtra("bookModel", bookModel);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iconUrl;
		TextView viedoTitle;
		TextView videoTime;
		TextView videoSize;
		TextView lookCounts;
		LinearLayout clickLayout;
	}
}
