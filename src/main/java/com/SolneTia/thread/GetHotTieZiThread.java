/*
 * Fetches the hot post list on a background thread and reports it to a Handler. run signs a
 * request whose only parameter is type and posts it. It sends 1001 with the parsed list, 1004 with
 * a null obj when parseList returns null, or 1002 when the body is null. No message is sent while
 * Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.TieZiModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHotTieZiThread extends Thread {

	private Handler handler;

	/**
	 * type feeds both the query string and the signature input, so the two always match.
	 */
	private String type = "all";

	/*
	 * 
	 * 获取最热帖子接口
	 */
	public GetHotTieZiThread(Handler handler) {
		this.handler = handler;
	}

	public void run() {

		if (Configs.isConnectNet) {

			String p1 = "main" + "get_hot_tiezi";
			String p2 = Utils.MD5("test" + type);

			// 签名：MD5(接口名 + MD5("test" + 参数))
			String url = "/" + Utils.MD5(p1 + p2) + "/?type=" + type;

			url = "http://interface.service.example/m/main/get_hot_tiezi" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String cn = httpDownloader.readContentFromPost(url);

			if (cn != null) {
				List<TieZiModel> list = parseList(cn);

				if (list != null) {
					// There is no page number here, so any non-null list is reported as 1001.
					msg.what = 1001;// 第一次获取帖子列表
				} else {
					msg.what = 1004;// 以无更多数据
				}
				msg.obj = list;
			} else {
				msg.what = 1002; // 请求失败
			}
			handler.sendMessage(msg);
			super.run();

		}

	}

	/**
	 * Returns null unless status is the string 200. Each data element becomes one TieZiModel with
	 * only the keys it contains set, all as strings. On a JSONException the posts parsed before it
	 * are returned, so a body that is not JSON yields an empty list, which run still reports as
	 * 1001.
	 */
	public List<TieZiModel> parseList(String cn) {

		List<TieZiModel> list = new ArrayList<TieZiModel>();

		try {
			JSONObject jsonObject = new JSONObject(cn);

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
			} else {
				list = null;
				return list;
			}

			// 没有更多数据
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("005")) {
				list = null;
			} else {
				// 有数据，网络正常
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					TieZiModel modle = new TieZiModel();
					JSONObject json = array.getJSONObject(i);
					if (json.has("Id")) {
						modle.setId(json.getString("Id"));
					}
					if (json.has("Qzid")) {
						modle.setQzid(json.getString("Qzid"));
					}
					if (json.has("Title")) {
						modle.setTitle(json.getString("Title"));
					}
					if (json.has("Context")) {
						modle.setContext(json.getString("Context"));
					}
					if (json.has("ParentId")) {
						modle.setParentId(json.getString("ParentId"));
					}
					if (json.has("UserId")) {
						modle.setUserId(json.getString("UserId"));
					}
					if (json.has("UserName")) {
						modle.setUserName(json.getString("UserName"));
					}
					if (json.has("PublicTime")) {
						modle.setPublicTime(json.getString("PublicTime"));
					}
					if (json.has("RelplayCounts")) {
						modle.setRelplayCounts(json.getString("RelplayCounts"));
					}
					if (json.has("ImageTouXiang")) {
						modle.setImageTouXiang(json.getString("ImageTouXiang"));
					}
					list.add(modle);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
