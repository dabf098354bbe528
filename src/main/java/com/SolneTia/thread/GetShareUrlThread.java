/*
 * Asks the share_download_create endpoint to create a share link for a promoter user id and posts
 * the first returned data entry to a Handler. run signs the request with a digest seeded by
 * userid, posts it, and sends 10002 with parseJson's result, or 1002 when the download returned
 * null.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareUrlThread extends Thread{
	private Handler handler;
	
	private String userid;//推广者标识
	
	public GetShareUrlThread(Handler handler, String userid){
		this.handler = handler;
		this.userid = userid;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		md5 = Utils.MD5(md5+userid);
		md5 = Utils.MD5("mainshare_download_create" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?userid="+userid;

		url = "http://interface.service.example/m/main/share_download_create" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
				// A reply with a non-200 status or empty data is still sent as 10002, but with
				// msg.obj null.
				msg.what = 10002;
				msg.obj = parseJson(result);

		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	/**
	 * Returns the first element of data when status is "200" and data is non-empty; any other
	 * case, including bad JSON, yields null.
	 */
	public JSONObject parseJson(String json){
		JSONObject json1 = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("status")&&jsonObject.getString("status").equals("200"))
			{
					JSONArray array = jsonObject.getJSONArray("data");
					if(array.length()>=1){
						json1 = array.getJSONObject(0);
					}
			}
			else json1 = null;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json1;
	}

}
