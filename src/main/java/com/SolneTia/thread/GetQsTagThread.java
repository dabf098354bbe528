/*
 * Fetches the tag categories for a given tag and hands them to a Handler. run signs the request
 * with a digest seeded by the tag, posts it, and passes the body to parseList. parseList turns
 * each data entry into a BookClassModel. The handler gets 10011 with the list, 1004 when parseList
 * returned null, or 1002 when the download failed.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.BookClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQsTagThread extends Thread{
	private Handler handler;
	private String tag;
	public GetQsTagThread(Handler handler, String tag){
		this.handler = handler;
		this.tag = tag;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		md5 = Utils.MD5(md5+tag);
		md5 = Utils.MD5("mainget_video_new_qstag" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?tag=" + tag;
		url = "http://interface.service.example/m/main/get_video_new_qstag" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			List<BookClassModel> list = parseList(result);
			// parseList returns null only when status is not "200"; an empty data array still
			// counts as success and sends 10011 with an empty list.
			if(list != null)
				msg.what = 10011;
			else
				msg.what = 1004;
			msg.obj = list;
		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	
	public List<BookClassModel> parseList(String json){
		// The list is filled in data order. On a JSONException the models built so far are
		// returned.
		List<BookClassModel> list = new ArrayList<BookClassModel>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("status")&&jsonObject.getString("status").equals("200"))
			{
				if (jsonObject.has("status")&&jsonObject.getString("status").equals("005")) {
					list = null;
				} else{
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						BookClassModel modle = new BookClassModel();
						JSONObject json1 = array.getJSONObject(i);

						// Missing CodeValue or CodeName keys leave those fields unset on the model
						// instead of failing the whole parse.
						if (json1.has("CodeValue")) {
							modle.setCodeValue(json1.getString("CodeValue"));
						}

						if (json1.has("CodeName")) {
							modle.setCodeName(json1.getString("CodeName"));
						}

						// Every model starts with the background-change flag cleared.
						modle.setBgChange(false);
						list.add(modle);
					}
				}
			}
			else list = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
