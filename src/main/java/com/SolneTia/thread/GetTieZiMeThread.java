/*
 * Fetches the posts belonging to one user on a background thread and posts the result to a
 * Handler. run() signs and sends the request, then parseList maps each element of the reply's
 * "data" array onto a TieZiModel. The handler gets 1001 with the list, 1004 when parseList returns
 * null, or 1002 when HttpDownloader returns nothing; offline, no message is sent.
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

/**
 * 获取当前用户的帖子
 * 
 */
public class GetTieZiMeThread extends Thread {
	private Handler handler;
	/**
	 * Sent as the type query parameter and also the only value hashed into the sign.
	 */
	private String temtype;
	private String userid;

	public GetTieZiMeThread(Handler handler, String temtype, String userid) {
		this.handler = handler;
		this.temtype = temtype;
		this.userid = userid;
	}

	@Override
	public void run() {

		if (Configs.isConnectNet) {
			// The inner hash covers "test" plus temtype; userid is only added to the query, so two
			// users with the same type share a sign.
			String sign = Utils.MD5("mainget_me_tiezi"
					+ Utils.MD5("test" + temtype));
			String url = "/" + sign + "/?type=" + temtype + "&userid=" + userid;
			url = "http://api.host.example/m/main/get_me_tiezi" + url;
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				List<TieZiModel> list = parseList(res);
				if (list != null) {
					msg.what = 1001;
				} else {
					msg.what = 1004;
				}
				// obj may be null here; what tells the receiver whether a list is attached.
				msg.obj = list;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	// 解析json数组
	public List<TieZiModel> parseList(String jsonStr) {
		List<TieZiModel> list = new ArrayList<TieZiModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Anything other than status "200" returns null, which run() reports as 1004.
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {

				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {
					list = null;
				} else {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						TieZiModel m = new TieZiModel();
						JSONObject json = array.getJSONObject(i);
						if (json.has("Id")) {
							m.setId(json.getString("Id"));
						}
						if (json.has("Title")) {
							m.setTitle(json.getString("Title"));
						}
						if (json.has("Qzid")) {
							m.setQzid(json.getString("Qzid"));
						}
						if (json.has("Context")) {
							m.setContext(json.getString("Context"));
						}
						if (json.has("ParentId")) {
							m.setParentId(json.getString("ParentId"));
						}
						if (json.has("UserId")) {
							m.setUserId(json.getString("UserId"));
						}
						if (json.has("UserName")) {
							m.setUserName(json.getString("UserName"));
						}
						if (json.has("PublicTime")) {
							m.setPublicTime(json.getString("PublicTime"));
						}
						if (json.has("RelplayCounts")) {
							m.setRelplayCounts(json.getString("RelplayCounts"));
						}
						if (json.has("ImageTouXiang")) {
							m.setImageTouXiang(json.getString("ImageTouXiang"));
						}
						list.add(m);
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
