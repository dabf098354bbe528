/*
 * Fetches one page of videos on a background thread, choosing the endpoint by the type string:
 * "ladder" queries get_video_new_byladder with ladder and age, and "class12" queries
 * get_video_new_byclass with class1 and class2. Both branches post through HttpDownloader, parse
 * the reply with parseFreeList and send the Handler one Message with the same codes: 1001 for page
 * 0, 1003 for later pages, 1004 for a non-"200" status and 1002 for no reply. A type matching
 * neither branch, or Configs.isConnectNet being false, sends nothing.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.BookModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版视频列表
 */

public class GetVideoNewListThread extends Thread {

	private String ladder;
	private String age;
	private String type;
	private String class1;
	private String class2;
	private Handler handler;
	private int page;
	private int pageSize;

	/**
	 * Only the arguments used by the chosen type take part in the request: ladder and age for
	 * "ladder", class1 and class2 for "class12"; page and pageSize apply to both.
	 */
	public GetVideoNewListThread(Handler handler, String ladder, String age,
			int page, int pageSize, String type, String class1, String class2) {
		this.handler = handler;
		this.ladder = ladder;
		this.age = age;
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
		this.class1 = class1;
		this.class2 = class2;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// type must not be null, since equals is called on it directly.
			if (type.equals("ladder")) {
				// In this branch the inner MD5 covers "test" plus age.
				String encodeStr = Utils.MD5("main" + "get_video_new_byladder"
						+ Utils.MD5("test" + age));
				String url = "/" + encodeStr + "/?ladder=" + ladder + "&age="
						+ age + "&page=" + page + "&page_size=" + pageSize;
				url = "http://api.service.example/m/main/get_video_new_byladder"
						+ url;

				HttpDownloader downloader = new HttpDownloader();

				Message msg = Message.obtain();
				String result = downloader.readContentFromPost(url);
				if (result != null) {
					List<BookModel> BookModels = parseFreeList(result);
					if (BookModels == null) {
						msg.what = 1004;
					} else {
						if (page == 0) {
							msg.what = 1001;
						} else {
							msg.what = 1003;
						}
						msg.obj = BookModels;
					}
				} else {
					msg.what = 1002;
				}
				handler.sendMessage(msg);
			} else if (type.equals("class12")) {
				// Here the inner MD5 covers "test" plus class1 only, so class2 does not enter the
				// signature; class1 "5" gives an inner input of "test5".
				String encodeStr = Utils.MD5("main" + "get_video_new_byclass"
						+ Utils.MD5("test" + class1));
				String url = "/" + encodeStr + "/?class1=" + class1 + "&class2="
						+ class2 + "&page=" + page + "&page_size=" + pageSize;
				url = "http://api.service.example/m/main/get_video_new_byclass"
						+ url;
				Log.i("VideoList", "视频:" + url);
				HttpDownloader downloader = new HttpDownloader();

				Message msg = Message.obtain();
				String result = downloader.readContentFromPost(url);
				if (result != null) {
					List<BookModel> BookModels = parseFreeList(result);
					if (BookModels == null) {
						msg.what = 1004;
					} else {
						if (page == 0) {
							msg.what = 1001;
						} else {
							msg.what = 1003;
						}
						msg.obj = BookModels;
					}
				} else {
					msg.what = 1002;
				}
				handler.sendMessage(msg);
			}

			super.run();
		}
	}

	/**
	 * Same mapping as the tag list plus VideoPlayPath, so models from this thread also carry a
	 * play path. Null means the status was not "200"; a malformed body gives an empty or partly
	 * filled list.
	 */
	public List<BookModel> parseFreeList(String jsonString) {
		List<BookModel> list = new ArrayList<BookModel>();
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(jsonString);
			if (!jsonObject.has("status")
					|| !jsonObject.getString("status").equals("200")) {
				return null;
			}

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("005")) {
				return null;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				BookModel freeModel = new BookModel();
				JSONObject json = jsonArray.getJSONObject(i);
				if (json.has("VideoId")) {
					freeModel.setBookid(json.getString("VideoId"));
				}
				if (json.has("VideoName")) {
					freeModel.setBookname(json.getString("VideoName"));
				}
				if (json.has("VideoTime")) {
					freeModel.setSetname(json.getString("VideoTime"));
				}
				if (json.has("CoverImg")) {
					freeModel.setImg_cover(json.getString("CoverImg"));
				}
				if (json.has("VideoPlayPath")) {
					freeModel.setVideoPlayPath(json.getString("VideoPlayPath"));
				}
				
				list.add(freeModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
