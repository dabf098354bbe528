/*
 * Loads one page of videos for a tag from the get_video_new_qstaglist endpoint on a background
 * thread and posts the result to the given Handler. run signs and builds the URL, posts it through
 * HttpDownloader, passes the reply to parseFreeList and sends one Message: 1001 with the list for
 * page 0, 1003 with the list for later pages, 1004 when parsing returns null and 1002 when no
 * reply arrives. No message is sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.BookModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoNewListByTagThread extends Thread {

	private Handler handler;
	private int page;
	private int pageSize;
	private String tag;

	public GetVideoNewListByTagThread(Handler handler, String tag, int page,
			int pageSize) {
		this.handler = handler;
		this.page = page;
		this.pageSize = pageSize;
		this.tag = tag;

	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// The inner MD5 here covers "test" plus the page number, e.g. "test0" for the first
			// page, so the tag itself does not enter the signature.
			String encodeStr = Utils.MD5("main" + "get_video_new_qstaglist"
					+ Utils.MD5("test" + page));
			String url = "/" + encodeStr + "/?tag=" + tag + "&page=" + page
					+ "&page_size=" + pageSize;
			url = "http://api.service.example/m/main/get_video_new_qstaglist"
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

			super.run();
		}
	}

	/**
	 * Maps video fields onto BookModel's book-named setters: VideoId to bookid, VideoName to
	 * bookname, VideoTime to setname and CoverImg to img_cover. Returns null for any status other
	 * than "200"; a parse failure gives an empty or partly filled list instead of null.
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
				list.add(freeModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
