/*
 * Backs a ListView of games. Each GameOneDataModel is bound to a recycled row showing its icon,
 * title and description, plus a star rating and download count that are drawn at random on every
 * bind. The download button's icon first depends on whether DBService holds a record for the
 * model's download URL. The model's own download flag and work state can then override it. A tap
 * adds a download task (DownloadManager handler, DBService record and the caller's animation) when
 * no record exists, then marks the model as downloading and repaints that row in place through the
 * ListView.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.activity.R;
import com.SolneTia.download.db.DBService;
import com.SolneTia.download.model.DownloadInfo;
import com.SolneTia.download.server.DownloadManager;
import com.SolneTia.model.GameOneDataModel;

import java.io.File;
import java.util.List;

public class GameDataAdapter extends BaseAdapter {
	private Context context;
	private List<GameOneDataModel> list;
	
	private ImageDownloader downloader;

	private LayoutInflater inflater;
	
	/**
	 * mAnimation and mAnimImageView come from the caller; addDownloadTask makes the image visible
	 * and starts the animation on it each time a new task is added.
	 */
	private Animation mAnimation;
	private ImageView mAnimImageView;
	/**
	 * The ListView this adapter fills; setDownLoadImg uses its visible range to reach a row's view
	 * directly.
	 */
	private ListView mListView;
	

	/**
	 * Queried by download URL on every bind and every tap, so whether a record exists decides both
	 * the default button icon and whether a tap adds a task.
	 */
	private DBService dbService;
	private DownloadManager downloadManager;
	
	
	 /**
	  * 下载成功.
	  */
	 public static final int download_apk_success = 1;
	 /**
	  * 下载失败.
	  */
	 public static final int download_apk_error = -1;
	
	
	
	public GameDataAdapter(Context context, List<GameOneDataModel> list,
			ImageDownloader downloader, ImageView mAnimImageView, Animation mAnimation, ListView mListView) {
		
		this.context = context;
		this.list = list;
		this.downloader = downloader;
		this.inflater = LayoutInflater.from(context);
		this.mAnimation = mAnimation;
		this.mAnimImageView = mAnimImageView;
		this.mListView = mListView;

		downloadManager = DownloadManager.getDownloadManager(context);
		dbService = new DBService(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final GameOneDataModel modle = list.get(position);

		// A row is inflated only when the ListView has none to recycle; its child views are looked
		// up once and kept in a ViewHolder on the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.game_data_adapter_item,
					null);

			holder.titleImg = (ImageView) convertView
					.findViewById(R.id.id_game_title_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.id_game_title_text);
			holder.downloadImg = (ImageView) convertView
					.findViewById(R.id.id_download_img);

			holder.contextText = (TextView) convertView
					.findViewById(R.id.id_game_context_text);

			holder.starImg = (ImageView) convertView
					.findViewById(R.id.id_star_num);
			holder.downloadnumText = (TextView) convertView
					.findViewById(R.id.id_download_num);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call because a recycled row still shows the previous
		// item.
		downloader.loadImage(modle.getIconUrl(), holder.titleImg);

		holder.titleText.setText(modle.getApktitle());

		// One database lookup per bind: no record gives the start icon, any record gives the pause
		// icon, and the work-state check below may replace it.
		if (dbService.queryDownloadInfo(modle.getDownUrl()) == null) {
			holder.downloadImg.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.download_start));
		} else {
			holder.downloadImg.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.download_pause));
		}
		// A new rating is drawn on every bind, so the same game can show different stars after
		// scrolling.
		setStarNum(holder.starImg);

		holder.contextText.setText(modle.getApkcontext());
		// Math.random() * 100 + 1 lies in [1, 101), so the cast yields 1 to 100; e.g. 0.424 gives
		// 43.4 and shows 43.
		holder.downloadnumText.setText((int) (Math.random() * 100 + 1) + "万人下载");

		// Set on every bind so a recycled button acts on this row's model; position and modle are
		// captured as finals.
		holder.downloadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDownloadTask(modle.getDownUrl(), modle.getIconUrl(),
						modle.getApktitle());
				// The work state is set even when addDownloadTask found an existing record and
				// only showed the toast.
				list.get(position).setWorkState("DOWNLOADING_DL");
				setDownLoadImg(position);
			}

		});
		// Flagged models override the database-based icon: DOWNLOADING_DL shows pause, PAUSE_DL
		// restart, STOP_DL open, and any other state keeps the icon chosen above.
		if (list.get(position).isDownload()) {
			String workState = list.get(position).getWorkState();
			if (workState == "DOWNLOADING_DL") {
				holder.downloadImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.download_pause));
			} else if (workState == "PAUSE_DL") {
				holder.downloadImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.download_restart));
			} else if (workState == "STOP_DL") {
				holder.downloadImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.download_open));
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		ImageView titleImg;
		ImageView starImg;
		TextView titleText;
		TextView contextText;
		TextView downloadnumText;
		ImageView downloadImg;

	}

	public boolean fileIsExists() {
		try {
			File f = new File("/storage/sdcard0/Manual/test.pdf");

			if (f.exists()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

		/**
		 * 添加下载任务.
		 */

		private void addDownloadTask(String url,
				String iconUrl, String appName) {
			// 将下载信息加入数据库.
			if (dbService.queryDownloadInfo(url) == null) {
				// Runs only when the URL has no record, so a repeat tap on the same game adds no
				// second handler or record and only gets the toast.
				mAnimImageView.setVisibility(View.VISIBLE);
				mAnimImageView.startAnimation(mAnimation);
				downloadManager.addHandler(url);
				DownloadInfo downloadInfo = new DownloadInfo();
				downloadInfo.setAppUrl(url);
				downloadInfo.setDownState("1");
				downloadInfo.setAppName(appName);
				downloadInfo.setIconUrl(iconUrl);
				dbService.insertDownloadInfo(downloadInfo);
				
			} else {
				Toast.makeText(context, "已添加到列表", Toast.LENGTH_SHORT).show();

			}

		}
		
		private void setStarNum(ImageView starImg) {
			// Math.random() * 5 + 1 lies in [1, 6), so the cast gives 1 to 5 and picks star1 to
			// star5; e.g. 0.73 gives 4.65, so star4.
			int starIndex = (int) (Math.random() * 5 + 1);
			switch (starIndex) {
			case 1:
				starImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.star1));

				break;
			case 2:
				starImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.star2));

				break;
			case 3:
				starImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.star3));

				break;
			case 4:
				starImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.star4));

				break;
			case 5:
				starImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.star5));

				break;
			default:
				starImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.star1));

				break;
			}
		}
		
		private void setDownLoadImg(int positionInAdapter) {
			// Set even for rows off screen, so getView applies the work-state icon when the row is
			// next bound.
			list.get(positionInAdapter).setDownload(true);
			if (positionInAdapter >= mListView.getFirstVisiblePosition() && positionInAdapter <= mListView.getLastVisiblePosition()) {
				// Child views are counted from the first visible row: with row 5 first on screen,
				// adapter position 7 is child 2.
				int positionInListView = positionInAdapter - mListView.getFirstVisiblePosition();
				ImageView mImg = (ImageView) mListView.getChildAt(positionInListView).findViewById(R.id.id_download_img);
				mImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.download_pause));
			}
			
		}


}
