/*
 * Fetches the play URLs and names for a video of a given type on a background thread and reports
 * the outcome to a Handler. The request path carries both vid and type, but the MD5 token is
 * seeded from type alone. The response is parsed twice: parseVideoUrl decides success, and only
 * then does parseVideoName add the names. The handler gets 1001 with a two-element list, 1003 when
 * no URLs came back, or 1002 when the download returned null. Nothing is sent while
 * Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPlayVideoThread extends Thread {
	private Context context;
	private Handler handler;
	private String type,videoId;

	public GetPlayVideoThread(Context context, Handler handler, String videoId, String type) {
		this.handler = handler;
		this.videoId=videoId;
		this.context = context;
		this.type = type;
	}

	@Override
	public void run() {
		if(Configs.isConnectNet){//判断网络连接状况
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		// The first digest takes type, not videoId, so two videos of the same type produce the
		// same token.
		md5 = Utils.MD5(md5+type);
		md5 = Utils.MD5("mainget_play_video_url_by_bid" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?vid=" + videoId +"&type=" +type;
		url = "http://interface.service.example/m/main/get_play_video_url_by_bid" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			List<String> uriList = parseVideoUrl(result);
			// A null list (status "222") and an empty list (another status, or no data) are both
			// reported as 1003, and msg.obj stays null.
			if(uriList == null || uriList.size()==0)
				msg.what = 1003;
			else{
				List<String> nameList=parseVideoName(result);
				// The URLs go in slot 0 and the names in slot 1, so the handler must read the
				// lists by position.
				List<List<String>> videoLists = new ArrayList<List<String>>();
				videoLists.add(uriList);
				videoLists.add(nameList);
				msg.what = 1001;
				msg.obj = videoLists;
			}
		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}

	/**
	 * 获取播放视频的url
	 * 
	 * @param json 返回的json串
	 * @return  视频集合
	 */
	public static List<String> parseVideoUrl(String json) {
		// Returns videoPlayUrl for each data entry on status "200", null on "222", and an empty
		// list otherwise. A JSONException midway keeps whatever was added before it.
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")
					&& "200".equals(jsonObject.getString("status"))) {
				JSONArray array = jsonObject.getJSONArray("data");

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					list.add(object.getString("videoPlayUrl"));
				}

			}
			if (jsonObject.has("status")
					&& "222".equals(jsonObject.getString("status"))) {
				list=null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取播放视频的名称
	 * 
	 * @param json 返回的json串
	 * @return  视频集合
	 */
	public static List<String> parseVideoName(String json) {
		// Reads videoName in the same order as parseVideoUrl reads URLs; it returns an empty list
		// rather than null when status is not "200".
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")
					&& "200".equals(jsonObject.getString("status"))) {
				JSONArray array = jsonObject.getJSONArray("data");

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					list.add(object.getString("videoName"));
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
