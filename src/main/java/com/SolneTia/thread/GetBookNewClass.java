/*
 * Loads the category entries under a given class1 on a background thread and delivers them to a
 * Handler as BookClassModel items. run hashes class1 into the request path, logs the full URL,
 * posts it, and passes the body to parseList. what 10011 carries the list, 1004 carries the null
 * list from a non-200 status, and 1002 means no body came back.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.BookClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取同级/我的分类中一级分类
 *
 */

public class GetBookNewClass extends Thread {

	private Handler handler;
	private String class1;

	public GetBookNewClass(Handler handler, String class1) {
		this.handler = handler;
		this.class1 = class1;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String actionMd5 = Utils.MD5("test" + class1);
			String yanzhengMd5 = Utils.MD5("mainget_book_new_cate"+ actionMd5);
			String url = "/" + yanzhengMd5 + "/?class1=" + class1;

			url = "http://interface.picturebook.example/m/main/get_book_new_cate" + url;
			// Logged at error level, so the full URL, hash included, appears in the log on every
			// call.
			Log.e("get_book_new_cate我的分类", "url:" + url);
			HttpDownloader httpDownloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = httpDownloader.readContentFromPost(url);
			if (result != null) {
				List<BookClassModel> dlList = parseList(result);
				if (dlList != null) {
					msg.what = 10011;
				} else {
					msg.what = 1004;
				}
				msg.obj = dlList;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 读取数据
	 */
	public List<BookClassModel> parseList(String json) {
		// A JSON error leaves the list non-null with the entries read so far, so the caller still
		// gets 10011.
		List<BookClassModel> list = new ArrayList<BookClassModel>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject.has("status") && jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status") && jsonObject.getString("status").equals("005")) {
					list = null;
				} else {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						BookClassModel modle = new BookClassModel();
						JSONObject hotLabel = jsonArray.getJSONObject(i);

						// CodeValue and CodeName are optional per entry; a missing key leaves that
						// field unset rather than failing the parse.
						if (hotLabel.has("CodeValue"))
							modle.setCodeValue(hotLabel.getString("CodeValue"));
						if (hotLabel.has("CodeName"))
							modle.setCodeName(hotLabel.getString("CodeName"));
						modle.setBgChange(false);
						list.add(modle);
					}
				}
			} else {
				list = null;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
}
