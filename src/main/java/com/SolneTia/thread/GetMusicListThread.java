/*
 * Loads the audio list for a fixed category on a background thread and reports it to a Handler. It
 * sends 10001 with parseMusic's list whenever a body arrives and 10002 when the body is null.
 * Nothing is sent while Configs.isConnectNet is false.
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

public class GetMusicListThread extends Thread {

	private Handler handler;

	/*
	 * 
	 * 从新接口拿到音频的MUSICNAME和URL
	 * 
	 */
	public GetMusicListThread(Handler handler) {
		this.handler = handler;
	}

	public void run() {

		if (Configs.isConnectNet) {
			String p1 = "main" + "newget_bbvideooraudio_list";
			String p2 = Utils.MD5("test" + "audio");

			// 签名：MD5(接口名 + MD5("test" + 参数))
			String url = "/" + Utils.MD5(p1 + p2) + "/?type=audio&typename=yinyueting";

			url = "http://interface.service.example/m/main/newget_bbvideooraudio_list" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();
			String cn = httpDownloader.readContentFromPost(url);
			if (cn != null) {
				List<MusicModel> models = parseMusic(cn);

				msg.what = 10001;// 获取成功
				msg.obj = models;

			} else {
				msg.what = 10002; // 请求失败
			}
			handler.sendMessage(msg);
			super.run();

		}

	}

	/**
	 * No status is checked here. Each data element must have name and path, and any exception ends
	 * the loop silently, returning only the entries built before it; a body that is not JSON gives
	 * an empty list, never null.
	 */
	public static List<MusicModel> parseMusic(String json) {
		List<MusicModel> audioModels = new ArrayList<MusicModel>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				MusicModel audioModel = new MusicModel();
				// Each element is read as a string and parsed again, so an element may be a JSON
				// object or a string holding one.
				JSONObject object = new JSONObject(array.getString(i));
				audioModel.setName(object.getString("name"));
				audioModel.setAudioUrl(object.getString("path"));
				audioModels.add(audioModel);
			}
		} catch (Exception e) {
		}
		return audioModels;
	}

}
