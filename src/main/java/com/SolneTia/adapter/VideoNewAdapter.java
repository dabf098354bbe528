/*
 * Feeds a ListView with one row per BookModel, showing a decoded cover, a name and a duration
 * line, and turns the last row into a loading footer while more entries are expected. The footer
 * appears only when the list holds at least 10 models and flg is true; setFlg switches it off. One
 * FooterView is created lazily and reused, and getView never reuses it as an item row.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.DES;
import com.SolneTia.activity.R;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.FooterView;

import java.util.List;

public class VideoNewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<BookModel> bookModels;
	private DES des;
	private ImageDownloader downloader;

	/**
	 * Shared across calls. Recycled views equal to it are re-inflated rather than filled in as
	 * items.
	 */
	private FooterView footerView;
	/**
	 * Defaults to true. Setting it false makes the last row render as a normal item.
	 */
	private boolean flg = true;

	public VideoNewAdapter(Context context, ImageDownloader downloader, List<BookModel> bookModels) {
		this.context = context;
		this.bookModels = bookModels;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		des = new DES();
		this.downloader = downloader;

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never called for it.
		return (bookModels == null) ? 0 : bookModels.size();
	}

	@Override
	public Object getItem(int position) {
		return bookModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// the last row of a full page shows the loading footer
		if (bookModels.size() >= 10 && flg && (position == bookModels.size() - 1)) {
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
			}
			// Resized to the parent's current width on every return.
			android.widget.AbsListView.LayoutParams pl = new android.widget.AbsListView.LayoutParams(parent.getWidth(),
					android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(pl);
			return footerView;
		}
		if ((view == null) || (view == footerView)) {
			view = mInflater.inflate(R.layout.video_new_item, null);
		}
		BookModel bookModel = bookModels.get(position);
		// Only a non-null model with both a cover and a name updates the row. Otherwise the
		// inflated or recycled view is returned as is.
		if (bookModel != null && bookModel.getImg_cover() != null && bookModel.getBookname() != null) {
			ImageView iv = (ImageView) view.findViewById(R.id.video_cover);
			TextView textView_name = (TextView) view.findViewById(R.id.video_name);
			TextView textView_time = (TextView) view.findViewById(R.id.video_time);
			downloader.loadImage(des.decode(bookModel.getImg_cover()), iv);
			textView_name.setText(bookModel.getBookname());
			// setname is shown after a fixed prefix on the time line.
			textView_time.setText("时长：" + bookModel.getSetname());
		}
		return view;
	}

	public boolean isFlg() {
		return flg;
	}

	public void setFlg(boolean flg) {
		this.flg = flg;
	}

}
