/*
 * Queries the get_vote endpoint on a background thread with the stored user id and the device
 * IMEI, then maps the returned "data" string to a message code for the Handler. run reads the user
 * id through UserDatas and the IMEI through Utils, signs the URL with an MD5 over the IMEI, posts
 * it via HttpDownloader and logs the raw reply before parsing. parseList extracts the "data"
 * string that run turns into a code. Nothing is sent when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoteThread extends Thread {

	private Handler handler;
	private Context context;
	private String message = null;

	public GetVoteThread(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String userid = UserDatas.getUserId(context);
			String imei = Utils.getIMEI(context);
			// The inner MD5 covers "test" plus the IMEI, so the signature depends on the device
			// and not on userid.
			String encodeStr = Utils.MD5("main" + "get_vote"
					+ Utils.MD5("test" + imei));
			String url = "/" + encodeStr + "/?" + "userid=" + userid + "&imei="
					+ imei;
			url = "http://api.service.example/m/main/get_vote" + url;

			HttpDownloader downloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = downloader.readContentFromPost(url);
			Log.e("GetVoteThread--", "res:" + result);
			// Data "trueuser" gives 1004, "trueimei" 1008 and "false" 1005, while no reply gives
			// 1003; any other data value, or a null from parseList, leaves what unset.
			if (result != null) {
				String vote_state = parseList(result);
				if (vote_state != null) {
					if ("trueuser".equals(vote_state)) {
						msg.what = 1004;
					} else if ("trueimei".equals(vote_state)) {
						msg.what = 1008;
					} else if ("false".equals(vote_state)) {
						msg.what = 1005;
					}
				}
				msg.obj = message;
			} else {
				msg.what = 1003;
			}

			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Returns the "data" value as a string when status is "200", and null for any other status, a
	 * missing data key or a JSONException, which is swallowed without logging.
	 */
	public String parseList(String jsonString) {
		JSONObject jsonObject = null;
		String vote_state = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (!jsonObject.has("status")
					|| !jsonObject.getString("status").equals("200")) {
				vote_state = null;
				return vote_state;
			}

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("005")) {
				vote_state = null;
				return vote_state;
			}
			if (jsonObject.has("data")) {
				vote_state = jsonObject.getString("data");
			}

		} catch (JSONException e) {
		}
		return vote_state;
	}

}
