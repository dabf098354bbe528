/*
 * Feeds a ListView with one row per TieZiModel, showing title, user name, publish time, reply
 * count and an avatar. Rows are inflated once and then recycled, with a ViewHolder stored in each
 * view's tag so the child lookups are cached. onDataChange swaps the backing list and asks the
 * list to redraw. The avatar comes from the shared ImageDownloader unless the URL is empty, null
 * or the text "null", or the user id is "0"; in those cases a bundled drawable is shown.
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

public class TieZiAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by onDataChange and read by getCount, getItem and getView, so it must
	 * never be null.
	 */
	private List<TieZiModel> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageDownloader downloader;

	public TieZiAdapter(Context context, List<TieZiModel> list,
			ImageDownloader downloader) {
		this.list = list;
		this.context = context;
		this.downloader = downloader;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference rather than copying it, then notifyDataSetChanged makes
	 * the ListView call getCount and getView again.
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

		// The id is simply the position, so ids shift whenever the list is replaced.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TieZiModel tieziModel = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tiezi_item_layout, null);

			holder.imgView_TouXiang = (ImageView) convertView
					.findViewById(R.id.id_tiezi_item_imgtouxiang);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.id_tiezi_itme_title);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.id_tiezi_item_name);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.id_tiezi_itme_time);
			holder.textView_replaycounts = (TextView) convertView
					.findViewById(R.id.id_tiezi_itme_replaycounts);
			// Keeping the holder in the tag lets a recycled row skip the five findViewById calls
			// on the else branch.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView_title.setText(tieziModel.getTitle());
		holder.textView_name.setText(tieziModel.getUserName());
		holder.textView_time.setText(tieziModel.getPublicTime());
		holder.textView_replaycounts.setText(tieziModel.getRelplayCounts());

		String touxingUrl = tieziModel.getImageTouXiang();
		// The empty-string and "null" tests are written as constant.equals(value), so a null URL
		// reaches the explicit null test without throwing.
		if ("".equals(touxingUrl) || touxingUrl == null
				|| "null".equals(touxingUrl) || "0".equals(tieziModel.getUserId())) {
			holder.imgView_TouXiang.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.tiezi_touxiang));

		} else {
			// Appending the current time in milliseconds gives every bind a different URL string,
			// even for the same avatar.
			downloader.loadImage(
					tieziModel.getImageTouXiang() + "?time="
							+ System.currentTimeMillis(),
					holder.imgView_TouXiang);
		}
		return convertView;
	}

	/**
	 * One holder is created per inflated row and reused for as long as that row is recycled.
	 */
	class ViewHolder {
		ImageView imgView_TouXiang;
		TextView textView_title;
		TextView textView_name;
		TextView textView_time;
		TextView textView_replaycounts;
	}

}
