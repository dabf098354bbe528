/*
 * Downloads the listening list, which this code treats as name/path audio entries, and posts it to
 * a Handler as MusicModel objects. run requests a fixed first page of up to 100 items, with a
 * token that takes no parameters. It then sends 10001 with the parsed list, or 10002 when the
 * download returned null.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStoryListThread extends Thread {
	private Handler handler;

	public GetStoryListThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {// 判断网络连接状况
			HttpDownloader downloader = new HttpDownloader();
			//MD5加密
			String md5 = "test0";
			// The digest input is the constant "test0", so every request carries the same token.
			md5 = Utils.MD5("mainlisten_video" + Utils.MD5(md5));
			String url = "/" + md5 + "/?type=listenvideo" + "&page=0&pagesize=100";
			url = "http://interface.service.example/m/main/listen_video" + url;
			Message msg = Message.obtain();
			// 返回的 是 String json对象
			String result = downloader.readContentFromPost(url);
			if (result != null) {
				List<MusicModel> models = parseMusic(result);
				// Success is reported even when parsing yields nothing, so the handler can receive
				// 10001 with an empty list.
				msg.what = 10001;
				msg.obj = models;
			} else {
				msg.what = 10002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	/**
	  * 音乐数据解析
	  */
	 public static List<MusicModel> parseMusic(String json) {
	  // Each data element is read back through its string form and parsed as an object, then its
	  // name and path are copied. Any exception ends the loop silently and returns the entries
	  // parsed so far; for example, a missing data key gives an empty list.
	  List<MusicModel> audioModels = new ArrayList<MusicModel>();
	  try {
	   JSONObject jsonObject = new JSONObject(json);

	   JSONArray json1 = jsonObject.getJSONArray("data");

	   for (int i = 0; i < json1.length(); i++) {
	    
	    MusicModel audioModel = new MusicModel();
	    JSONObject json2 = new JSONObject(json1.getString(i));

	    audioModel.setName(json2.getString("name"));
	    audioModel.setAudioUrl(json2.getString("path"));

	    audioModels.add(audioModel);
	   }
	  } catch (Exception e) {
	  }
	  return audioModels;
	 }
}
