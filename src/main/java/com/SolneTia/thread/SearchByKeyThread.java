/*
 * Runs a site-wide book search for a keyword and reports the matches to the caller's Handler. run
 * URL-encodes the key, asks get_book_lists_by_type for up to 100 results of type search, and
 * converts the body with parseBookList into BookModel entries. The message is 1001 with the list,
 * or 1002 when no body arrived. Nothing is sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.BookModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全站搜索
 * 
 *
 */
public class SearchByKeyThread extends Thread {

	private Handler handler;
	private String key;

	public SearchByKeyThread(Handler handler, String key) {
		this.handler = handler;
		this.key = key;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String url = "";

			try {
				// This overwrites the key field with its encoded form, so after run the field no
				// longer holds the raw text.
				key = URLEncoder.encode(key, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The sign does not depend on the keyword and is the same for every search.
			String sign = Utils.MD5("mainget_book_lists_by_type" + Utils.MD5("test1"));
			url = "/" + sign + "/?type=search&keyword=" + key + "&age=1&page=0&page_size=100";
			url = "http://api.service.example/m/main/get_book_lists_by_type" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();
			String res = httpDownloader.readContentFromPost(url);
			// This empty list is replaced by the parse result whenever a body arrives.
			List<BookModel> bookModels = new ArrayList<BookModel>();
			if (res != null) {
				// 1001 is sent even if parsing returned null, so obj may be null with that code.
				bookModels = parseBookList(res);
				msg.obj = bookModels;
				msg.what = 1001;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 解析图书列表JSON
	 * 
	 * @param jsonStr
	 * @return
	 */
	public List<BookModel> parseBookList(String jsonStr) {
		List<BookModel> list = new ArrayList<BookModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Any missing or non-"200" status gives null, and a JSONException returns the books
			// parsed so far.
			if (jsonObject.has("status") && jsonObject.getString("status").equals("200")) {
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					BookModel freeModel = new BookModel();
					JSONObject json = array.getJSONObject(i);
					if (json.has("bookid")) {
						freeModel.setBookid(json.getString("bookid"));
					}
					if (json.has("bookname")) {
						freeModel.setBookname(json.getString("bookname"));
					}
					if (json.has("setname")) {
						freeModel.setSetname(json.getString("setname"));
					}
					if (json.has("img_cover")) {
						freeModel.setImg_cover(json.getString("img_cover"));
					}
					if (json.has("isCenterPic")) {
						freeModel.setIsCenterPic(json.getString("isCenterPic"));
					}
					if (json.has("isPicOrVideo")) {
						freeModel.setIsPicOrVideo(json.getString("isPicOrVideo"));
					}

					list.add(freeModel);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
