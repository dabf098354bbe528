/*
 * Sends an activity code, share type and promoter user id to the share_download_key endpoint, and
 * passes the reply's status string to a Handler. run signs the request with a digest seeded by
 * activitycode, posts it, and sends 10011 with the status as msg.obj. A failed download sends
 * 1002.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShareDownLoadKey extends Thread{
	private Handler handler;
	//活动编号
	private String activitycode = null;
	//推广者标识
	private String userid = null;
	private String type = null;
	
	public GetShareDownLoadKey(Handler handler, String activitycode, String userid,String type){
		this.handler = handler;
		this.activitycode = activitycode;
		this.userid = userid;
		this.type = type;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		// The token depends on activitycode alone; type and userid only appear in the query
		// string.
		md5 = Utils.MD5(md5+activitycode);
		md5 = Utils.MD5("mainshare_download_key" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?activitycode=" +activitycode+"&type="+type+"&userid="+userid;

		url = "http://interface.service.example/m/main/share_download_key" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			String code = parseJson(result);
				// Any non-null reply is reported as 10011, including one whose status could not be
				// read, in which case msg.obj is null.
				msg.what = 10011;
				msg.obj = code;

		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	/**
	 * Returns the top-level status string, or null when the body is not JSON or has no status key.
	 */
	public String parseJson(String json){
		String status = null;
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			status=jsonObject.getString("status");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

}
