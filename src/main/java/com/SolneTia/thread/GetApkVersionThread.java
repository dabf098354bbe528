/*
 * Asks the server on a background thread for the APK version entries of a channel number and posts
 * the parsed list to the handler. The codes are 1001 for a list, 1004 when the parse gave null,
 * and 1002 when no reply came. Nothing is posted when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.ApkVersionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APK版本号
 * 
 */
public class GetApkVersionThread extends Thread {

	private Handler handler;
	private Integer channelnum;

	public GetApkVersionThread(Handler handler, Integer channelnum) {
		this.handler = handler;
		this.channelnum = channelnum;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// String concatenation turns a null channelnum into "null", which then goes into both
			// the signature and the query.
			String temurl = Utils.MD5("test"
					+ channelnum);
			String md5pwd = Utils.MD5("mainget_apk_version" + temurl);
			String queryStr = "/" + md5pwd + "/?channelnum=" + channelnum;

			String httpUrlStr = "http://api.example/m/main/get_apk_version"
					+ queryStr;
			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String jsonString = httpDownloader.readContentFromPost(httpUrlStr);
			if (jsonString != null) {
				List<ApkVersionModel> apkVersionModels = parseApkVersionList(jsonString);
				// A non-"200" status gives null and so 1004; an empty data array still gives 1001
				// with an empty list.
				if (apkVersionModels == null) {
					msg.what = 1004;
				} else {
					msg.what = 1001;
				}
				msg.obj = apkVersionModels;
			} else {
				msg.what = 1002;
			}

			handler.sendMessage(msg);

			super.run();
		}
	}

	/**
	 * Each data item yields one ApkVersionModel, with apkid and apkversion set when present. A
	 * JSONException is only logged and the items read before it are returned, so the caller still
	 * sees 1001.
	 */
	public List<ApkVersionModel> parseApkVersionList(String jsonString) {
		List<ApkVersionModel> list = new ArrayList<ApkVersionModel>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {// status005代表service错误
					list = null;
				} else {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						ApkVersionModel apkVersionModel = new ApkVersionModel();
						JSONObject json = array.getJSONObject(i);
						if (json.has("apkid")) {
							apkVersionModel.setApkId(json.getString("apkid"));
						}
						if (json.has("apkversion")) {
							apkVersionModel.setApkVersion(json.getString("apkversion"));
						}
						list.add(apkVersionModel);
					}
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
