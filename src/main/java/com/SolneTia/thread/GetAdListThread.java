/*
 * Fetches a list of promotion entries for the given type from the server on a background thread
 * and posts it to the handler. The reply is parsed into AdModel objects. A parsed list is sent as
 * obj with what 1005 for the three known caller tags in temtype, and a missing reply gives 1002.
 * Nothing is posted when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.AdModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全网推广渠道
 */
public class GetAdListThread extends Thread {

	private Handler handler;
	private String type;
	/**
	 * Only tells the thread which caller asked; it is not sent to the server.
	 */
	private String temtype ;

	public GetAdListThread(Handler handler, String type,String temtype) {
		this.handler = handler;
		this.type = type;
		this.temtype = temtype;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// The signature hashed into the path depends only on type, which is also the value
			// sent as the query parameter.
			String temurl = Utils.MD5("test"
					+ type);
			String md5pwd = Utils
					.MD5("syssignupactivity" + temurl);
			String queryStr = "/" + md5pwd + "/?type="
					+ type;

			String httpUrlStr = "http://api.example/m/sys/signupactivity"
					+ queryStr;
			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String jsonString = httpDownloader
					.readContentFromPost(httpUrlStr);
			if (jsonString != null) {
				List<AdModel> freeList = parseFreeList(jsonString);
				if (freeList != null) {
					if ("main_activity".equals(temtype)) {// 首页
						msg.what = 1005;
					} else if ("look_fragment".equals(temtype)) {// 找片Fragment
						msg.what = 1005;
					}else if ("play_fragment".equals(temtype)) {// 播放详情页
						msg.what = 1005;
					}
				}
				// obj is set even when parsing gave null, so the handler must check it.
				msg.obj = freeList;
			} else {
				msg.what = 1002;
			}

			handler.sendMessage(msg);

			super.run();
		}
	}

	/**
	 * Returns null when status is missing or not "200". Each data item becomes one AdModel: Id,
	 * AName, ImageUrl and WebUrl fill its id, title, image URL and link, and a missing key leaves
	 * that field unset. A JSONException is only logged, and the entries parsed before it are
	 * returned.
	 */
	public List<AdModel> parseFreeList(String jsonString) {
		List<AdModel> freeList = new ArrayList<AdModel>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {// status005代表service错误
					freeList = null;
				} else {

					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						AdModel freeModel = new AdModel();
						JSONObject json = array.getJSONObject(i);

						if (json.has("Id")) {
							freeModel.setMainPicId(json.getString("Id"));
						}
						if (json.has("AName")) {
							freeModel.setMainPicTitle(json.getString("AName"));
						}
						if (json.has("ImageUrl")) {
							freeModel.setMainPictureLargURL(json
									.getString("ImageUrl"));
						}
						if (json.has("WebUrl")) {
							freeModel.setMainPicOutURL(json
									.getString("WebUrl"));
						}
						freeList.add(freeModel);
					}
				}
			} else {
				freeList = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return freeList;
	}
}
