/*
 * Posts a new thread or reply to the send_tiezi_by_type endpoint and passes the server's status
 * string to the caller's Handler. run encodes the title and content and adds type, qzid, userid
 * and parentid. It logs the URL and the reply, then picks the message code from type. Nothing is
 * sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTieZiThread extends Thread {

	private Handler handler;
	private String title;
	private String qzid;
	private String userid;
	private String parentid;
	private String contexts;
	private String type;

	public SendTieZiThread(Handler handler, String title, String contexts, String qzid, String userid, String parentid,
			String type) {
		this.handler = handler;
		this.title = title;
		this.qzid = qzid;
		this.userid = userid;
		this.parentid = parentid;
		this.contexts = contexts;
		this.type = type;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String url = null;
			// The sign depends on the raw content text, so different content yields a different
			// path segment.
			String sign = Utils.MD5("mainsend_tiezi_by_type" + Utils.MD5("test" + contexts));
			try {
				url = "/" + sign + "/?title=" + URLEncoder.encode(title, "UTF-8") + "&context="
						+ URLEncoder.encode(contexts, "UTF-8") + "&type=" + type + "&qzuid=" + qzid + "&userid="
						+ userid + "&parentid=" + parentid;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = "http://api.service.example/m/main/send_tiezi_by_type" + url;
			// Both the full URL and the raw reply are written at the error log level.
			Log.e("SendTieZiThread", "url:" + url);
			HttpDownloader httpDownloader = new HttpDownloader();
			String res = httpDownloader.readContentFromPost(url);
			Log.e("SendTieZiThread", "res:" + res);
			Message msg = Message.obtain();
			// Type "1" reports 1001, and any other type, including null, reports 10011. A missing
			// body gives 1002 in both cases.
			if ("1".equals(type)) {
				if (res != null) {
					String code = pasreJson(res);
					msg.what = 1001;
					msg.obj = code;
				} else {
					msg.what = 1002;
				}
			} else {
				if (res != null) {
					String code = pasreJson(res);
					msg.what = 10011;
					msg.obj = code;
				} else {
					msg.what = 1002;
				}
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 * @return
	 */
	private String pasreJson(String json) {
		// Returns the status value as given, or "100" if it is missing or the body is not valid
		// JSON.
		String code = "100";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")) {
				code = jsonObject.getString("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
