/*
 * Sends a counter update for a video on a background thread and reports the server's status to a
 * Handler. Any reply yields 1001 with the code from parseJson in obj; no reply yields 1002.
 * Offline, nothing is posted.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过类型(type), 用户id（userid），视频id（videoid）修改视频收藏数
 * 
 */
public class GetVideoCountsThread extends Thread {
	private Handler handler;
	private String type;
	private String userid;
	private String vid;

	public GetVideoCountsThread(Handler handler, String userid, String vid,
			String type) {
		this.handler = handler;
		this.type = type;
		this.userid = userid;
		this.vid = vid;
	}

	@Override
	public void run() {

		if (Configs.isConnectNet) {
			// Only type is hashed into the sign; userid and videoid travel in the query only.
			String sign = Utils.MD5("mainupdate_video_counts"
					+ Utils.MD5("test" + type));
			String url = "/" + sign + "/?type=" + type + "&userid=" + userid
					+ "&videoid=" + vid;
			url = "http://api.host.example/m/main/update_video_counts" + url;
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				String code = parseJson(res);
				msg.what = 1001;
				msg.obj = code;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	// 返回已知的状态码，其余情况返回 "100"
	public String parseJson(String json) {
		// Statuses 240 to 244 and 002 pass through unchanged; every other status, a missing status
		// key or unparseable JSON leaves this default, e.g. status "200" returns "100".
		String code = "100";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			if ("240".equals(status)) {
				code = status;
			} else if("241".equals(status)){
				code = status;
			} else if("242".equals(status)){
				code = status;
			} else if("243".equals(status)){
				code = status;
			} else if("244".equals(status)){
				code = status;
			}else if ("002".equals(status)) {
				code = status;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
