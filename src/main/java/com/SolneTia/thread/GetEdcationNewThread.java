/*
 * Loads the newest video list of type all on a background thread and posts it to a Handler as
 * AnimoOneDataModel items. run builds a path whose hash uses only fixed text, posts it, and passes
 * the body to parseList. parseList copies each data entry's id, names, size, time, image URLs, and
 * share, vote and save counts into a model. what 1001 carries the list, 1004 carries the null list
 * from a non-200 status, and 1002 means no body came back.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.AnimoOneDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取最新视频列表
public class GetEdcationNewThread extends Thread {

	private Handler handler;

	public GetEdcationNewThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// With the network flag off, run returns without posting, so the receiver gets no reply.
		if (Configs.isConnectNet) {
			// Both hash inputs are constants, so the path is the same on every call.
			String actionMd5 = Utils.MD5("testall");
			String yanzhengMd5 = Utils.MD5("mainget_msvideo_by_type_new"+ actionMd5);
			String url = "/" + yanzhengMd5 + "/?type=all";
			url = "http://interface.picturebook.example/m/main/get_msvideo_by_type_new" + url;
			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();
			String result = httpDownloader.readContentFromPost(url);
			if (result != null) {
				List<AnimoOneDataModel> dlList = parseList(result);
				if (dlList != null) {
					msg.what = 1001;
				} else {
					msg.what = 1004;
				}
				msg.obj = dlList;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 读取数据
	 */
	public List<AnimoOneDataModel> parseList(String json) {
		// A JSON error returns the entries read so far rather than null, and run reports them as
		// 1001.
		List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject.has("status") && jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status") && jsonObject.getString("status").equals("005")) {
					list = null;
				} else {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						AnimoOneDataModel model = new AnimoOneDataModel();
						JSONObject hotLabel = jsonArray.getJSONObject(i);

						// Every field is optional per entry, and counts stay strings as sent.
						// TeacherPicUrl is stored through setTeacherPic.
						if (hotLabel.has("Id"))
							model.setId(hotLabel.getString("Id"));
						if (hotLabel.has("VideoName"))
							model.setVideoName(hotLabel.getString("VideoName"));
						if (hotLabel.has("VideoTime"))
							model.setVideoTime(hotLabel.getString("VideoTime"));
						if (hotLabel.has("VideoSize"))
							model.setVideoSize(hotLabel.getString("VideoSize"));
						if (hotLabel.has("VideoImgUrl"))
							model.setVideoImgUrl(hotLabel.getString("VideoImgUrl"));
						if (hotLabel.has("TearchName"))
							model.setTearchName(hotLabel.getString("TearchName"));
						if (hotLabel.has("NurseryName"))
							model.setNurseryName(hotLabel.getString("NurseryName"));
						if (hotLabel.has("ShareCounts"))
							model.setShareCounts(hotLabel.getString("ShareCounts"));
						if (hotLabel.has("TouPiaoCounts"))
							model.setTouPiaoCounts(hotLabel.getString("TouPiaoCounts"));
						if (hotLabel.has("SaveCounts"))
							model.setSaveCounts(hotLabel.getString("SaveCounts"));
						if (hotLabel.has("TeacherPicUrl"))
							model.setTeacherPic(hotLabel.getString("TeacherPicUrl"));
						list.add(model);
					}
				}
			} else {
				list = null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
}
