/*
 * Shows the download list stored by DBService and keeps it in step with DownloadManager's progress
 * callbacks. The constructor loads all DownloadInfo rows from the database and registers a
 * callback on the manager: progress updates write sizes back to the database and redraw the
 * matching row, found by its url tag, while a finished download is removed from the database,
 * announced through EventBus and handed to the package installer. Each row's button toggles the
 * stored state between "0" and "1" and pauses or resumes the download to match. The list is
 * re-read from the database after each change, so the database decides what the rows show.
 */
package com.SolneTia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.FirstEvent;
import com.SolneTia.activity.R;
import com.SolneTia.download.db.DBService;
import com.SolneTia.download.model.DownloadInfo;
import com.SolneTia.download.server.DownLoadCallback;
import com.SolneTia.download.server.DownloadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 下载列表
 * 
 *
 */
public class DownloadAdapter extends BaseAdapter {

	private List<DownloadInfo> downloadInfos;
	private Context context;
	private DownloadManager downloadManager;
	private DBService dbService;
	private ImageDownloader downloader;
	private ListView listView;
	private Activity activity;
	public DownloadAdapter(Context context,ListView listView,Activity activity, ImageDownloader downloader) {
		this.context = context;
		this.listView=listView;
		this.activity=activity;
		// Without a shared ImageDownloader, one is created here with the argument 300.
		if(downloader==null){
			this.downloader = new ImageDownloader(context, 300);
		}else{
			this.downloader=downloader;
		}

		dbService = new DBService(context);
		downloadInfos = dbService.queryDownloadInfo();

		downloadManager = DownloadManager.getDownloadManager(context);

		// 设置下载回调
		this.downloadManager.setDownLoadCallback(new DownLoadCallback() {

			@Override
			public void onLoading(String url, long totalSize, long currentSize, long speed) {
				System.out.println("------onLoading-------url="+url + "----totalSize="+totalSize + "---currentSize="+currentSize + "---speed="+speed);
				// Sizes are written to the database on each update so a reopened list shows the
				// last known progress; the long values are turned into int through their decimal
				// strings.
				dbService.updateDownloadSize(url, Integer.parseInt(""+currentSize), Integer.parseInt(""+totalSize));
				// Example: 512 of 2048 bytes gives (100*512)/2048 = 25; multiplying first keeps
				// integer division from rounding every partial value down to 0.
				long downloadPercent = (100 * currentSize) / totalSize;
				// Rows are tagged with their url in getView; if the row is off screen this returns
				// null, the holder stays uninitialised and setData does nothing.
				View taskListItem = DownloadAdapter.this.listView.findViewWithTag(url);
				ViewHolder viewHolder = new ViewHolder(taskListItem);
				viewHolder.setData(url,speed,totalSize,currentSize,downloadPercent);
			}

			@Override
			public void onSuccess(String url) {
				System.out.println("------onSuccess-------url="+url);
				Toast.makeText(context, "下载完成", Toast.LENGTH_LONG).show();
				// The finished entry is dropped from the database and the list re-read, so its row
				// disappears on the redraw that follows.
				dbService.deleteDownloadInfo(url);
				downloadInfos = dbService.queryDownloadInfo();
				DownloadAdapter.this.notifyDataSetChanged();
				// 发送消息通知有下载完成
				EventBus.getDefault().post(new FirstEvent("true"));

				// The file is looked up under DownloadManager.FILE_ROOT with the name
				// DownloadManager derives from the url.
				File file = new File(DownloadManager.FILE_ROOT, DownloadManager.getFileName(url));
				installApk(file);
			}

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("--------------onStart---------------");
			}

			@Override
			public void onAdd(String url, Boolean isInterrupt) {
				super.onAdd(url, isInterrupt);
				System.out.println("--------onAdd------url="+url + "--isInterrupt="+isInterrupt);
			}

			@Override
			public void onFailure(String url, String strMsg) {
				super.onFailure(url, strMsg);
				System.out.println("-------onFailure--------url="+url + "---strMsg="+strMsg);
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
				System.out.println("-----------onFinish------------url="+url);

			}

			@Override
			public void onStop() {
				super.onStop();
				System.out.println("----------onStop---------");
			}

		});
	}

	@Override
	public int getCount() {
		return downloadInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem gives back the position itself, not the DownloadInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item, null);
		}
		DownloadInfo downloadInfo = downloadInfos.get(position);
		String url = downloadInfo.getAppUrl();
		// The url tag is what onLoading uses to find this row again; it is reset on every bind
		// because a recycled row may have held another download.
		convertView.setTag(url);
		// A new holder is made on each bind instead of being kept in the tag, since the tag holds
		// the url.
		ViewHolder viewHolder = new ViewHolder(convertView);
		viewHolder.setData(downloadInfo);
		final Button downBtn=viewHolder.downBtn;
		// The listener captures this row's url, so a recycled row never toggles the download it
		// showed before.
		downBtn.setOnClickListener(new ViewClickListener(url, downBtn));
		return convertView;
	}

	class ViewHolder {
		private TextView titleText;
		private ProgressBar progressBar;
		private TextView speedText;
		private TextView current_size;
		private TextView total_size;
		private Button downBtn;
		private ImageView pic_icon;
		/**
		 * Stays false when the view passed in is null, which makes both setData overloads do
		 * nothing.
		 */
		private boolean hasInited = false;
		public ViewHolder(View convertView){
			if(convertView != null){
				titleText = (TextView) convertView.findViewById(R.id.title);
				progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
				speedText = (TextView) convertView.findViewById(R.id.speed);
				current_size = (TextView) convertView.findViewById(R.id.current_size);
				total_size = (TextView) convertView.findViewById(R.id.total_size);
				pic_icon = (ImageView)convertView.findViewById(R.id.pic_icon);
				downBtn= (Button) convertView.findViewById(R.id.btn_down);
				hasInited = true;
			}
		}
		
		public void setData(DownloadInfo downloadInfo){
			if(hasInited){
				titleText.setText(downloadInfo.getAppName());
				downloader.loadImage(downloadInfo.getIconUrl(), pic_icon);
				// State "0" shows the resume label and "1" the pause label; any other value leaves
				// the button text and colour as they were.
				if("0".equals(downloadInfo.getDownState())){
					downBtn.setText("继续");
					downBtn.setBackgroundColor(0xFF00CCFF);
				}else if("1".equals(downloadInfo.getDownState())){
					downBtn.setText("暂停");
					downBtn.setBackgroundColor(0xFFFFFF66);
				}
				// Progress is set only for a positive total; e.g. 300 of 1200 gives (300*100)/1200
				// = 25 percent.
				if(downloadInfo.getTotalSize()>0){
					total_size.setText("/" + DataConverter(downloadInfo.getTotalSize()));
					int downloadPercent = (downloadInfo.getDownSize() * 100) / downloadInfo.getTotalSize();
					progressBar.setProgress(downloadPercent);
				}
			}
		}
		
		public void setData(String url,long speed,long totalSize,long currentSize,long downloadPercent){
			if(hasInited){
				speedText.setText( speed+ "KB");
				current_size.setText(DataConverter(currentSize));
				total_size.setText("/"+DataConverter(totalSize));
				// A percent of 0 leaves the bar as it was rather than resetting it.
				if(downloadPercent>0)
					progressBar.setProgress(Integer.parseInt(""+downloadPercent));
			}
		}
		
	}


	/**
	 * The handler is removed from the manager before the database row, then the list is re-read
	 * and redrawn; position must index the current list.
	 */
	public void deleteTask(int position){
		DownloadInfo downloadInfo = downloadInfos.get(position);
		downloadManager.deleteHandler(downloadInfo.getAppUrl());
		dbService.deleteDownloadInfo(downloadInfo.getAppUrl());
		downloadInfos = dbService.queryDownloadInfo();
		notifyDataSetChanged();
	}
	
	/*
	 * 转换文件大小
	 */
	public static String DataConverter(long fileSize) {
		// Picks the largest unit the size reaches, in steps of 1024, and formats with up to two
		// decimals: 1536 gives "1.5 KB", 5242880 gives "5 MB", 500 gives "1 KB", and 0 or a
		// negative size gives "0 KB".
		DecimalFormat df = new DecimalFormat("#.##");// 格式化小数
		String fileSizeString = "0 KB";
		if (fileSize > 0) {
			if (fileSize >= 1024 * 1024 * 1024) {
				fileSizeString = df.format(fileSize / (double) (1024 * 1024 * 1024)) + " GB";
			} else if (fileSize >= 1024 * 1024) {
				fileSizeString = df.format(fileSize / (double) (1024 * 1024)) + " MB";
			} else if (fileSize >= 1024) {
				fileSizeString = df.format(fileSize / (double) 1024) + " KB";
			} else if (fileSize > 0 && fileSize < 1024) {
				fileSizeString = "1 KB";
			}
		}
		return fileSizeString;
	}

	/**
	 * 安装apk
	 */
	protected void installApk(File file) {
		// ACTION_VIEW on a file Uri with the package-archive MIME type asks the system installer
		// to open the APK, started from the activity passed to the constructor.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	class ViewClickListener implements View.OnClickListener{

		private String url;
		private Button dButton;

		public ViewClickListener(String url, Button downBtn){
			this.url=url;
			this.dButton=downBtn;
		}

		public void onClick(View v) {
			// Any exception thrown during the lookup or the state change is caught and ignored,
			// leaving the button as it was.
			try {
				// The state is read from the database rather than the cached list, so each tap
				// acts on the latest stored state.
				DownloadInfo downloadInfo = dbService.queryDownloadInfo(url);
				// The new state is stored first, then the manager is told, then the list is
				// re-read and the button set to match.
				if ("0".equals(downloadInfo.getDownState())) {
					dbService.updateDownloadState(url, "1");
					downloadManager.continueHandler(url);
					downloadInfos = dbService.queryDownloadInfo();
					dButton.setText("暂停");
					dButton.setBackgroundColor(0xFFFFFF66);
				} else if ("1".equals(downloadInfo.getDownState())) {
					dbService.updateDownloadState(url, "0");
					downloadManager.pauseHandler(url);
					downloadInfos = dbService.queryDownloadInfo();
					dButton.setText("继续");
					dButton.setBackgroundColor(0xFF00CCFF);
				}
			} catch (Exception e) {

			}
		}

	}

}
