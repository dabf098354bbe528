/*
 * Fetches playable video URLs and their names for one idorname and type, and reports them to a
 * Handler as a two-element list: index 0 holds the URLs and index 1 the names. run sends 1001 when
 * shuxing equals one and 10007 otherwise. It sends 1003 when no URL was parsed and 1002 for a null
 * body. Every exception in run is swallowed, so a failure before sendMessage leaves the Handler
 * without a message.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*

	获取可播放的列表    根据idorname 参数获取列表
 */
public class GetPlayVideoListThread extends Thread {

	private Handler handler;
	private String idorname;

	private String type, shuxing;
	private Context context;

	public GetPlayVideoListThread(Context c, Handler handler, String idorname,
								  String type, String shuxing) {
		this.handler = handler;
		this.idorname = idorname;
		this.context = c;
		this.type = type;
		this.shuxing = shuxing;
	}
	public void run() {
		try {
			if (!Configs.isConnectNet)
				return;

			String p1 = "main" + "get_playvideo_list";
			// Only idorname enters the signature; type is sent in the query but not signed.
			String p2 = Utils.MD5("test" + idorname);

			// 签名：MD5(接口名 + MD5("test" + 参数))
			String url = "/" + Utils.MD5(p1 + p2) + "/?idorname=" + idorname
					+ "&type=" + type;

			url = "http://interface.service.example/m/main/get_playvideo_list" + url;

			Log.e("ZCL", "" + url);
			HttpDownloader httpDownloader = new HttpDownloader();

			Message msg = Message.obtain();

			String cn = httpDownloader.readContentFromPost(url);


			if (cn != null) {
				List<String> urls = parseVideoUrl(cn);
				// parseVideoUrl returns null for status 222 and an empty list for other statuses
				// or bad JSON, and both cases end here as 1003.
				if (urls == null || urls.size() == 0) {
					// 数据错误
					msg.what = 1003;
				} else {
					// The body is parsed a second time for names over the same data array, so
					// names line up with URLs by index; an element without videoName stops the
					// name list there, leaving it shorter.
					List<String> name = parseVideoName(cn);
					List<List<String>> lists = new ArrayList<List<String>>();
					lists.add(urls);
					lists.add(name);
					// Calling equals on the literal keeps a null shuxing on the 10007 path instead
					// of throwing.
					if ("one".equals(shuxing)) {
						msg.what = 1001;
						msg.obj = lists;
					} else {
						msg.what = 10007;
						msg.obj = lists;
					}
				}

			} else {
				msg.what = 1002; // 请求失败
			}

			handler.sendMessage(msg);

		} catch (Exception ee) {

		}
		super.run();

	}

	/**
	 * 得到播放地址list
	 */
	public static List<String> parseVideoUrl(String t) {

		List<String> list = new ArrayList<String>();

		try {

			JSONObject jsonObject = new JSONObject(t);

			if (jsonObject.has("status")
					&& "200".equals(jsonObject.getString("status"))) {

				JSONArray jsonarry = jsonObject.getJSONArray("data");

				for (int i = 0; i < jsonarry.length(); i++) {

					JSONObject object = jsonarry.getJSONObject(i);

					list.add(object.getString("videoPlayUrl"));
				}
			}

			if (jsonObject.has("status")
					&& "222".equals(jsonObject.getString("status"))) {
				list = null;

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 得到视频名称list
	 */
	public static List<String> parseVideoName(String t) {

		List<String> list = new ArrayList<String>();

		try {

			JSONObject jsonObject = new JSONObject(t);

			if (jsonObject.has("status")
					&& "200".equals(jsonObject.getString("status"))) {
				JSONArray jsonarry = jsonObject.getJSONArray("data");

				for (int i = 0; i < jsonarry.length(); i++) {

					JSONObject object = jsonarry.getJSONObject(i);

					list.add(object.getString("videoName"));
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return list;
	}

}
