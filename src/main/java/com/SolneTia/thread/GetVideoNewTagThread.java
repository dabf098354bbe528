/*
 * Fetches the tag list for one class2 value from the get_video_new_class endpoint on a background
 * thread and delivers it to the Handler. run signs the URL with an MD5 over class2, posts it via
 * HttpDownloader, and parseList turns each "data" entry into a BookClassModel holding CodeValue
 * and CodeName. The Message carries 10011 with the list, 1004 when the status is not "200", or
 * 1002 when no reply came; nothing is sent when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.BookClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获得视频列表标签
 */

public class GetVideoNewTagThread extends Thread {
	private Handler handler;
	private String class2;

	public GetVideoNewTagThread(Handler handler, String class2) {
		this.handler = handler;
		this.class2 = class2;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String encodeStr = Utils.MD5("main" + "get_video_new_class"
					+ Utils.MD5("test" + class2));
			String url = "/" + encodeStr + "/?class2=" + class2;
			url = "http://api.service.example/m/main/get_video_new_class"
					+ url;

			HttpDownloader hd = new HttpDownloader();

			Message msg = Message.obtain();
			String result = hd.readContentFromPost(url);
			if (result != null) {
				List<BookClassModel> list = parseList(result);
				if (list != null) {
					msg.what = 10011;
				} else {
					msg.what = 1004;
				}
				// obj is set in both branches, so on code 1004 it holds null.
				msg.obj = list;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Returns null when status is not "200"; malformed JSON gives an empty or partly filled list
	 * instead.
	 */
	public List<BookClassModel> parseList(String jsonString) {

		List<BookClassModel> list = new ArrayList<BookClassModel>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (!jsonObject.has("status")
					|| !jsonObject.getString("status").equals("200")) {
				return null;
			}

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("005")) {
				return null;
			}

			JSONArray jsonArray = jsonObject.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				BookClassModel modle = new BookClassModel();
				JSONObject json = jsonArray.getJSONObject(i);
				if (json.has("CodeValue")) {
					modle.setCodeValue(json.getString("CodeValue"));
				}
				if (json.has("CodeName")) {
					modle.setCodeName(json.getString("CodeName"));
				}
				// Every parsed tag starts with bgChange false, whatever the server sends.
				modle.setBgChange(false);
				list.add(modle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
