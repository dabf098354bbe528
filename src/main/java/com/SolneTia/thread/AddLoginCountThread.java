/*
 * Reports a login to the server from a background thread, sending the device IMEI and app channel
 * along with a signed path, and posts the outcome to the given handler. The handler gets 10003
 * with the parsed status, or 10004 when no reply arrives. When Configs.isConnectNet is false,
 * nothing is sent and no message is posted.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLoginCountThread extends Thread {

	private Handler handler;
	private Context mContext;

	public AddLoginCountThread(Handler handler, Context mcontext) {
		this.handler = handler;
		mContext = mcontext;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			int channel = Utils.getAppChannel(mContext);
			String memIMEI = Utils.getIMEI(mContext);
			// The path segment is Utils.MD5 of the endpoint name joined with Utils.MD5 of a fixed
			// prefix and the channel, so it changes with the channel.
			String temurl = Utils.MD5("test"
					+ channel);
			String md5pwd = Utils.MD5("sysadd_login_counts" + temurl);
			String queryStr = "/" + md5pwd + "/?memimei=" + memIMEI + "&channel=" + channel;

			String httpUrlStr = "http://api.example/m/sys/add_login_counts"
					+ queryStr;
			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String jsonString = httpDownloader
					.readContentFromPost(httpUrlStr);
			if (jsonString != null) {
				String result = parseLoginCounts(jsonString);
				msg.what = 10003;
				msg.obj = result;
			} else {
				msg.what = 10004;
			}

			handler.sendMessage(msg);

			super.run();
		}
	}

	/**
	 * Returns "200" only for an exact "200" status; any other status, a missing key or bad JSON
	 * gives "222", so {"status":"401"} yields "222".
	 */
	public static String parseLoginCounts(String jsonString) {
		// {"status":"401"}
		String result = "222";
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			String resS = jsonObject.getString("status");
			if("200".equals(resS)){
				result = resS;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
