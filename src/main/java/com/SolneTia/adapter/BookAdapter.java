/*
 * Backs a list of BookModel items, showing each cover and name from book_item, with a loading
 * footer in place of the last row. A null element at the end of the list marks where the
 * FooterView goes, as long as flg is true; setFlg(false) turns that off. Cover URLs pass through
 * DES.decode before Glide loads them.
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
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 书籍列表
 *
 *
 */
public class BookAdapter extends BaseAdapter {
	private FooterView footerView;
	/**
	 * While true, a trailing null element is drawn as the footer; once false, it takes the normal
	 * row path, where the null item leaves the row unfilled.
	 */
	private boolean flg=true;
	private DES des;
	private Context context;
	private LayoutInflater mInflater;
	private ImageDownloader downloader;
	private List<BookModel> bookModels;
	public BookAdapter(Context context, ImageDownloader downloader, List<BookModel> bookModels) {
		this.context = context;
		this.bookModels = bookModels;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		des = new DES();
		this.downloader = downloader;
	}

	public int getCount() {
		return bookModels == null ? 0 : bookModels.size();
	}

	public Object getItem(int position) {
		return bookModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final int index=position;
		// Example: with books [A, B, null] and flg true, position 2 returns the footer while
		// positions 0 and 1 return book rows.
		if(index==bookModels.size()-1&&bookModels.get(index)==null&&flg){
			// The footer is created once and reused; its width is reset to the parent's current
			// width on each call.
			if(footerView==null){
				footerView=new FooterView(parent.getContext());
			}
			AbsListView.LayoutParams pl=new AbsListView.LayoutParams(parent.getWidth(),AbsListView.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(pl);
			return footerView;
		}else{
			// The footer lacks book_gv_image and book_gv_name, so when it comes back as the
			// recycled view a fresh book row is inflated instead.
			if (view == null || view == footerView) {
				view = mInflater.inflate(R.layout.book_item, null);
			}
			//书籍数据
			BookModel item = bookModels.get(position);
			if (item != null && item.getImg_cover() != null && item.getBookname() != null) {
				ImageView image = (ImageView) view.findViewById(R.id.book_gv_image);
				TextView name = (TextView) view.findViewById(R.id.book_gv_name);
				String url = item.getImg_cover();
				Glide.with(context).load(DES.decode(url)).into(image);
				name.setText(item.getBookname());
			}
			return view;
		}
	}

	public boolean isFlg() {
		return flg;
	}

	public void setFlg(boolean flg) {
		this.flg = flg;
	}
}
