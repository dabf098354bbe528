/*
 * Feeds a ListView with the posts of a single thread, one row per TieZiModel, showing content,
 * user name, time, a floor label and an avatar. Rows are inflated once and recycled through a
 * ViewHolder kept in the view's tag. onDataChange replaces the list and triggers a redraw. The
 * floor label is taken from the row position: position 0 gets a fixed label and its own colour,
 * and any other position n gets n followed by a suffix.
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
import com.SolneTia.model.TieZiModel;

import java.util.List;

public class TieZiBackAdapter extends BaseAdapter {

	/**
	 * Must stay non-null, since getCount calls size() on it directly.
	 */
	private List<TieZiModel> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageDownloader downloader;

	public TieZiBackAdapter(Context context, List<TieZiModel> list,
			ImageDownloader downloader) {
		this.list = list;
		this.context = context;
		this.downloader = downloader;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the new reference as given and asks the ListView to rebuild its rows.
	 */
	public void onDataChange(List<TieZiModel> newlist) {
		this.list = newlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		// Position doubles as the id, so ids are not stable across onDataChange.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TieZiModel tieziModel = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.tiezi_one_item_layout, null);

			holder.imgView_TouXiang = (ImageView) convertView
					.findViewById(R.id.id_one_tiezi_item_imgtouxiang);
			holder.textView_cont = (TextView) convertView
					.findViewById(R.id.id_onetiezi_cont);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.id_onetiezi_name);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.id_onetiezi_itme);
			holder.textView_flooter = (TextView) convertView
					.findViewById(R.id.id_onetiezi_flooter);
			// Later recycles of this view read the holder back from the tag in the else branch
			// below.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView_cont.setText(tieziModel.getContext());
		holder.textView_name.setText(tieziModel.getUserName());
		holder.textView_time.setText(tieziModel.getPublicTime());
		// Both branches set the text and the colour, so a recycled row that used to be position 0
		// does not keep the first-row colour. For example, position 3 shows "3" followed by the
		// suffix.
		if (position == 0) {
			holder.textView_flooter.setText("楼主");
			holder.textView_flooter
					.setTextColor(0xfff52c5c);
		} else {
			holder.textView_flooter.setText(position + "楼");
			holder.textView_flooter
					.setTextColor(0xffe2e2e2);

		}
		String touxingUrl = tieziModel.getImageTouXiang();
		// Unlike the thread-list adapter, there is no user-id check here; only an empty, null or
		// "null" URL falls back to the bundled avatar.
		if ("".equals(touxingUrl) || touxingUrl == null
				|| "null".equals(touxingUrl)) {
			holder.imgView_TouXiang.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.tiezi_touxiang));
		} else {

			// The millisecond timestamp query makes each request string unique for every bind.
			downloader.loadImage(
					tieziModel.getImageTouXiang() + "?time="
							+ System.currentTimeMillis(),
					holder.imgView_TouXiang);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgView_TouXiang;
		TextView textView_name;
		TextView textView_time;
		TextView textView_cont;
		TextView textView_flooter;
	}

}
