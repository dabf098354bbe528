/*
 * Requests share data for a book or video of a given share type and posts the first data entry, as
 * a JSONObject, to a Handler. run signs the request with a digest seeded by bookId and posts type
 * and bid. Every outcome is sent as 10002. msg.obj holds the parsed entry, or null on a failed
 * download, a non-200 status or an empty data array.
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

public class GetShareThread extends Thread{
	private Handler handler;
	private String bookId;
	private String type;
	
	public GetShareThread(Handler handler, String bookId,String type){
		this.handler = handler;
		this.bookId = bookId;
		this.type = type;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		md5 = Utils.MD5(md5+bookId);
		md5 = Utils.MD5("sysshare_download" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?type="+type+"&bid="+bookId;

		url = "http://interface.service.example/m/sys/share_download" + url;
		Message msg = Message.obtain();
		// Setting what before the request means the failed-download path also sends 10002, with
		// msg.obj left null.
		msg.what = 10002;//请求失败时 obj 为 null
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			msg.obj = parseJson(result);
			// type must not be null once a reply arrives, because equals is called on it. All
			// three known types, and any other value, end with 10002.
			if(type.equals("share")){//绘本分享
				msg.what = 10002;
			}else if(type.equals("sharevideo")){//视频分享
				msg.what = 10002;
			}else if(type.equals("sharevideomingshi")){//名师分享
				msg.what = 10002;
			}
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	public JSONObject parseJson(String json){
		// Returns data[0] only when status is "200" and data has at least one element; otherwise
		// it returns null.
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
