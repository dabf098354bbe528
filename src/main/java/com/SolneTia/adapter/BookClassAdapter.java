/*
 * Lists BookClassModel categories by code name, highlighting each row whose bgChange flag is set.
 * A null list shows as empty, and recycled rows get their text and background set again on each
 * bind.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.model.BookClassModel;

import java.util.List;

/**
 * 绘本分类列表: 分类名称, 选中的分类 (bgChange) 高亮
 */
public class BookClassAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BookClassModel> list;

	public BookClassAdapter(Context context, List<BookClassModel> list, ListView listView) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as zero rows, so the ListView shows nothing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.book_class_item, null);
		}
		TextView name = (TextView) view.findViewById(R.id.id_pc_cate_item_textview);
		name.setText(list.get(position).getCodeName());
		// Setting a background in both branches stops a recycled row from carrying over another
		// row's highlight.
		name.setBackgroundResource(list.get(position).isBgChange() ? R.drawable.bg_listview_item_pressed : R.drawable.listview_item_bg);
		return view;
	}
}
