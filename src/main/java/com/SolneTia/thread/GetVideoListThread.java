/*
 * Fetches one page of a category's list from the get_book_lists_by_type endpoint on a background
 * thread and reports it to the caller's Handler as a single Message. run builds a signed URL from
 * the constructor's arguments, posts it through HttpDownloader, and hands the response text to
 * parseFreeList, which turns the "data" array into BookModel objects. The Message code separates
 * page 0, later pages, a rejected response and no response, and obj carries the list only in the
 * two success cases. Nothing is sent while Configs.isConnectNet is false.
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

public class GetVideoListThread extends Thread {

	private String codevalue;
	private String age;
	private Handler handler;
	private int page;
	private int pageSize;

	public GetVideoListThread(Handler handler, String codevalue, String age, int page, int pageSize) {
		this.handler = handler;
		this.codevalue = codevalue;
		this.age = age;
		this.page = page;
		this.pageSize = pageSize;

	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// The path segment is an MD5 of "main", the endpoint name and a second MD5 of "test"
			// plus age, so for age "3" the inner hash covers "test3".
			String encodeStr = Utils.MD5("main" + "get_book_lists_by_type"
					+ Utils.MD5("test" + age));
			String url = "/" + encodeStr + "/?type=" + "videocategory" + "&codevalue=" + codevalue + "&age=" + age
					+ "&page=" + page + "&page_size=" + pageSize;
			url = "http://api.service.example/m/main/get_book_lists_by_type"
					+ url;

			HttpDownloader downloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = downloader.readContentFromPost(url);
			// A null reply from readContentFromPost yields 1002, while a null list from
			// parseFreeList, meaning the status was not "200", yields 1004.
			if (result != null) {
				List<BookModel> BookModels = parseFreeList(result);
				if (BookModels == null) {
					msg.what = 1004;
				} else {
					// Page 0 is reported as 1001 and every other page, e.g. page 2, as 1003; both
					// carry the list in obj.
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
	 * Returns null unless the top-level status string equals "200"; otherwise builds one BookModel
	 * per "data" element, copying only the keys present so absent keys leave the model's defaults.
	 * Text that fails to parse as JSON yields an empty list, and a JSONException partway through
	 * the array returns the entries built so far, which run then reports as success.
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
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
