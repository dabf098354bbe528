/*
 * Checks a user's VIP status with the server and stores the outcome through UserDatas rather than
 * in the Message. On a 200 reply it saves the VIP flag and a description that is the remainingDays
 * string for VIPs and empty otherwise; a non-200 status or a parse error leaves stored values
 * untouched. The posted Message carries no code or object, so it only signals that the check
 * finished.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;

import org.json.JSONObject;

/**
 * 根据用户id获取用户VIP
 * 
 */
public class GetUserIsVipThread extends Thread {
	private Handler handler;
	private String userId;
	private Context context;

	public GetUserIsVipThread(Handler handler, String userId, Context context) {
		this.handler = handler;
		this.userId = userId;
		this.context = context;
	}

	@Override
	public void run() {

		if (Configs.isConnectNet) {
			String sign = Utils.MD5("maingetphone_is_over_time"
					+ Utils.MD5("test" + userId));
			String url = "/" + sign + "/?memid=" + userId;
			url = "http://api.host.example/m/main/getphone_is_over_time" + url;
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				try {
					JSONObject jsonObject = new JSONObject(res);
					String status = jsonObject.getString("status");
					if ("200".equals(status)) {
						JSONObject object = jsonObject.getJSONObject("data");
						String isVip = object.getString("isVip");
						String remainingDays = object
								.getString("remainingDays");
						// isVip 为 "0" 表示是VIP
						boolean b = false;
						if ("0".equals(isVip)) {
							b = true;
						} 
						UserDatas.saveIsVip(context, b);
						if (b) {
							if(remainingDays!=null){
								UserDatas.saveVipDescribe(context,remainingDays);
							}else{
								UserDatas.saveVipDescribe(context,"");
							}
						}else{
							UserDatas.saveVipDescribe(context,"");
						}
					}
				} catch (Exception e) {
				}
			}
			// Sent even after a failed request or parse, so the handler is notified on every
			// online run.
			handler.sendMessage(msg);
			super.run();
		}
	}
}
