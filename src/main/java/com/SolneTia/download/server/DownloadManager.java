package com.SolneTia.download.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.SolneTia.Utils.FirstEvent;
import com.SolneTia.download.db.DBService;
import com.SolneTia.download.model.DownloadHistory;
import com.SolneTia.download.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 下载管理: one task (thread) per URL saving to FILE_ROOT/getFileName(url). Results come back to the
 * callback on the main thread; a finished download moves from the queue (downloadInfo) to downloadHistory.
 */
public class DownloadManager {
	public static final String FILE_ROOT = "/mnt/sdcard/bear_phone/download";
	private static DownloadManager downloadManager;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private DownLoadCallback callback;

	/** One manager for the process; it writes the queue through the application of its latest caller */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		downloadManager.context = context.getApplicationContext();
		return downloadManager;
	}

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public void setDownLoadCallback(DownLoadCallback callback) {
		this.callback = callback;
	}

	/** 添加任务: a URL that already has a task keeps it */
	public void addHandler(String url) {
		boolean had = tasks.containsKey(url);
		if (!had) {
			start(url);
		}
		if (callback != null) {
			callback.onAdd(url, had);
		}
	}

	public void pauseHandler(String url) {
		DownloadTask task = tasks.get(url);
		if (task != null) {
			task.paused = true;
		}
		if (callback != null) {
			callback.onStop();
		}
	}

	/** 继续: the file is fetched again from its start */
	public void continueHandler(String url) {
		pauseHandler(url);
		start(url);
	}

	public void deleteHandler(String url) {
		DownloadTask task = tasks.remove(url);
		if (task != null) {
			task.paused = true;
		}
		new File(FILE_ROOT, getFileName(url)).delete();
	}

	private void start(String url) {
		DownloadTask task = new DownloadTask(url);
		tasks.put(url, task);
		task.start();
		if (callback != null) {
			callback.onStart();
		}
	}

	/** 下载完成 (main thread): unless paused or deleted meanwhile, the queue row becomes a history row and the badge is told */
	private void finished(DownloadTask task) {
		if (tasks.get(task.url) != task || task.paused) {
			return;
		}
		tasks.remove(task.url);
		DBService dbService = new DBService(context);
		DownloadInfo info = dbService.queryDownloadInfo(task.url);
		DownloadHistory history = new DownloadHistory();
		history.setAppName(info == null ? getFileName(task.url) : info.getAppName());
		history.setIconPath(info == null ? null : info.getIconUrl());
		history.setAppPath(new File(FILE_ROOT, getFileName(task.url)).getPath());
		dbService.insertHistoryAndDelDownloadInfo(history, task.url);
		EventBus.getDefault().post(new FirstEvent("true"));
		if (callback != null) {
			callback.onSuccess(task.url);
			callback.onFinish(task.url);
		}
	}

	private class DownloadTask extends Thread {
		final String url;
		volatile boolean paused;

		DownloadTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// an earlier task of the same URL (paused) leaves the file first
			synchronized (url.intern()) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final long total = conn.getContentLength();
					new File(FILE_ROOT).mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(FILE_ROOT, getFileName(url)));
					byte[] buffer = new byte[8192];
					long current = 0, begin = System.currentTimeMillis(), reported = 0;
					int n;
					while (!paused && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (now - reported >= 200 || current == total) {
							reported = now;
							final long size = current, speed = current / Math.max(1, now - begin); // B/ms = KB/s
							handler.post(new Runnable() {
								public void run() {
									if (callback != null && !paused) {
										callback.onLoading(url, total, size, speed);
									}
								}
							});
						}
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						public void run() {
							finished(DownloadTask.this);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						public void run() {
							if (callback != null) {
								callback.onFailure(url, e.toString());
							}
						}
					});
				}
			}
		}
	}
}
