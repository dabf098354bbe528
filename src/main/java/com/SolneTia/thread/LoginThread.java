/*
 * Logs a user in on a background thread and stores the account locally when the server accepts it.
 * run signs a URL from the user name, URL-encodes the name, and sends a hashed password plus the
 * device IMEI. parseJson reads the reply, and its code reaches the Handler as 1000; 1001 means no
 * reply. Nothing is sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录线程
 * 
 *
 */
public class LoginThread extends Thread {

	private Handler handler;
	private String userName;
	private String password;
	private Context context;

	public LoginThread(Context context, Handler handler, String userName, String password) {
		this.handler = handler;
		this.userName = userName;
		this.password = password;
		this.context = context;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String url = "";
			String sign = Utils.MD5("userlogin" + Utils.MD5("test" + userName));
			try {
				// If encoding throws, url stays empty and the request goes to the bare login
				// endpoint.
				url = "/" + sign + "/?account=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + Utils.MD5(password) + "&padimei="
						+ Utils.getIMEI(context);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			url = "http://api.service.example/m/user/login" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();
			String res = httpDownloader.readContentFromPost(url);

			if (res != null) {
				String code = parseJson(res);
				msg.what = 1000;
				msg.obj = code;
			} else {
				msg.what = 1001;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 * @return
	 */
	public String parseJson(String json) {
		String code = "100";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			// A "200" reply needs data.uid; without it, getJSONObject or getString throws before
			// anything is stored, and the result stays "100".
			if ("200".equals(status)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				String userId = jsonObject2.getString("uid");
				UserDatas.setUserId(context, userId);
				UserDatas.setLogin(context, true);
				UserDatas.setUserName(context, userName);
				code = status;
			} else if ("121".equals(status)) {
				code = status;
			} else if ("228".equals(status)) {
				code = status;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

}
