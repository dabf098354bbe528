package com.SolneTia.download.server;

/**
 * 下载回调: DownloadManager reports here, always on the main thread; speed in KB/s
 */
public abstract class DownLoadCallback {

	public void onAdd(String url, Boolean isInterrupt) {
	}

	public void onStart() {
	}

	public void onLoading(String url, long totalSize, long currentSize, long speed) {
	}

	public void onSuccess(String url) {
	}

	public void onFailure(String url, String strMsg) {
	}

	public void onFinish(String url) {
	}

	public void onStop() {
	}
}
