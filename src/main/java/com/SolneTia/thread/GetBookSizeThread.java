/*
 * Asks the server for the stored size of one book by its id and posts it to a Handler as a string.
 * run hashes the id into the path, posts it, and parses the body with parseBookSize. what is 10001
 * in both outcomes, with obj "?" when nothing came back or the size could not be read.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取本书的大小
public class GetBookSizeThread extends Thread {

	private Handler handler;
	private String id;

	public GetBookSizeThread(Handler handler, String id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String actionMd5 = Utils.MD5("test" + id);
			String yanzhengMd5 = Utils.MD5("mainget_mb_bid"  + actionMd5);
			String url = "/"  + yanzhengMd5 + "/?bid=" + id;  //某一本绘本的大小

			url = "http://interface.picturebook.example/m/main/get_mb_bid" + url;
			HttpDownloader httpDownloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = httpDownloader.readContentFromPost(url);
			if (result != null) {
				String size = parseBookSize(result);
				msg.obj = size;
				msg.what = 10001;
			} else {
				msg.obj = "?";
				msg.what = 10001;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 获取绘本大小
	 */
	public String parseBookSize(String json) {
		JSONObject jsonObject;
		String size = "?";
		try {
			jsonObject = new JSONObject(json);

			if (jsonObject.has("status") && jsonObject.getString("status").equals("200")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Each entry overwrites size, so with several entries the last one's bookpicsize
				// wins, and an empty array keeps "?".
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject hotLabel = jsonArray.getJSONObject(i);
					size = hotLabel.getString("bookpicsize");
				}
			} else {
				size = "?";
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return size;
	}
}
