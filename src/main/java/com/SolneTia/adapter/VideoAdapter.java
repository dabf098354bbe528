/*
 * Feeds a ListView with one row per BookModel, showing a cover image and a name, and turns the
 * last row into a loading footer while more pages are expected. The footer rule applies only when
 * the list holds at least 20 models and flg is true; setFlg lets the caller switch the footer off.
 * The cover value is passed through des.decode before ImageDownloader loads it.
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

public class VideoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<BookModel> bookModels;
	private DES des;
	private ImageDownloader downloader;

	/**
	 * A single footer is created lazily and reused. getView compares recycled views against it so
	 * the footer is never filled in as a normal row.
	 */
	private FooterView footerView;
	/**
	 * True by default. While it stays true, a list of 20 or more entries shows the footer on its
	 * last row.
	 */
	private boolean flg = true;

	public VideoAdapter(Context context, ImageDownloader downloader, List<BookModel> bookModels) {
		this.context = context;
		this.bookModels = bookModels;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		des = new DES();
		this.downloader = downloader;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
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
		if (bookModels.size() >= 20 && flg && (position == bookModels.size() - 1)) {
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
			}
			// The footer is sized to the parent's current width with wrap-content height on every
			// return.
			android.widget.AbsListView.LayoutParams pl = new android.widget.AbsListView.LayoutParams(parent.getWidth(),
					android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(pl);
			return footerView;
		}
		// A recycled footer must not be used as an item row, so it is replaced by a freshly
		// inflated one.
		if ((view == null) || (view == footerView)) {
			view = mInflater.inflate(R.layout.video_item, null);
		}
		BookModel bookModel = bookModels.get(position);
		// If the model, its cover or its name is null, the row is returned without setting the
		// image or text.
		if (bookModel != null && bookModel.getImg_cover() != null && bookModel.getBookname() != null) {
			ImageView iv = (ImageView) view.findViewById(R.id.video_item_iv);
			TextView textView = (TextView) view.findViewById(R.id.video_item_textview);
			downloader.loadImage(des.decode(bookModel.getImg_cover()), iv);
			textView.setText(bookModel.getBookname());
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
