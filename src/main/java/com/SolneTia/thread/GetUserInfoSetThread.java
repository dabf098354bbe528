/*
 * Looks up a user's profile by id on a background thread and posts the parsed records to a
 * Handler. parseList maps each element of the reply's "data" array to a UserInfoModel with id,
 * login name, real name and avatar. The full request URL is written to the log before the call.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户id获取用户信息
 * 
 */
public class GetUserInfoSetThread extends Thread {
	private Handler handler;
	private String userId;

	public GetUserInfoSetThread(Handler handler, String userId) {
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public void run() {

		if (Configs.isConnectNet) {
			String sign = Utils
					.MD5("userget_user_info" + Utils.MD5("test" + userId));
			String url = "/" + sign + "/?userid=" + userId;
			url = "http://api.host.example/m/user/get_user_info" + url;
			Log.e("GetUserInfoSetThread用户信息", "url:" + url);
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				// {"data":[{"UserId":"21","LoginName":"IE","RealName":"放到水里",
				// "ImageTouXiang":"IE.jpg"}],"status":"200"}
				List<UserInfoModel> ulist = parseList(res);
				// When parseList returns null no code is assigned, so what keeps the value
				// Message.obtain gave it and obj is null; 10004 marks a parsed list and 10005 a
				// missing reply.
				if (ulist != null) {
					msg.what = 10004;
				}
				msg.obj = ulist;
			} else {
				msg.what = 10005;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	public List<UserInfoModel> parseList(String jsonStr) {
		List<UserInfoModel> list = new ArrayList<UserInfoModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {
					list = null;
				} else {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						UserInfoModel freeModel = new UserInfoModel();
						JSONObject json = array.getJSONObject(i);
						if (json.has("UserId")) {
							freeModel.setUserId(json.getString("UserId"));
						}
						if (json.has("LoginName")) {
							freeModel.setLoginName(json.getString("LoginName"));
						}
						if (json.has("ImageTouXiang")) {
							freeModel.setImageTouXiang(json
									.getString("ImageTouXiang"));
						}
						if (json.has("RealName")) {
							freeModel.setRealName(json.getString("RealName"));
						}
						list.add(freeModel);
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
