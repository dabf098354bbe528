/*
 * Fetches whether one book is collected for one user, on a background thread, and posts the result
 * to the caller's Handler. run builds the request path from two MD5 hashes plus the bookid and
 * userid query and posts it through HttpDownloader. It passes any body to parseCollect, which
 * returns the data string on status "200" and "?" otherwise. The Handler receives what 10005 with
 * that string, or 10004 with "?" when no body came back.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

//获取收藏绘本
public class GetBookCollectThread extends Thread {

	private Handler handler;
	private String bookid;
	private String userid;

	public GetBookCollectThread(Handler handler, String userid, String bookid) {
		this.handler = handler;
		this.bookid = bookid;
		this.userid = userid;
	}

	@Override
	public void run() {
		// When Configs.isConnectNet is false, nothing is posted, so the caller gets no reply at
		// all.
		if (Configs.isConnectNet) {
			String actionMd5 = Utils.MD5("testaction");
			String yanzhengMd5 = Utils.MD5("mainbook_collect_get"+ actionMd5);
			String url = "/"  + yanzhengMd5 + "/?action=action&bookid=" + bookid + "&userid=" + userid;

			url = "http://interface.picturebook.example/m/main/book_collect_get" + url;
			HttpDownloader httpDownloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = httpDownloader.readContentFromPost(url);
			if (result != null) {
				msg.obj = parseCollect(result);
				msg.what = 10005;
			} else {
				msg.obj = "?";
				msg.what = 10004;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 解析收藏数据
	 */
	public String parseCollect(String json) {
		JSONObject jsonObject;
		String data = "?";
		try {
			jsonObject = new JSONObject(json);

			if (jsonObject.has("status") && jsonObject.getString("status").equals("200")) {
				data = jsonObject.getString("data");
			} else {
				data = "?";
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return data;
	}
}
