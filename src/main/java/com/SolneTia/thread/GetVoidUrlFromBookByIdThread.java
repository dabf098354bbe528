/*
 * Fetches video URLs and names for a book id from the book_video_url_frombook_by_bid endpoint on a
 * background thread and passes them to the Handler. run signs the URL with an MD5 over the id,
 * posts it via HttpDownloader and, whenever any reply arrives, sends 1001 with obj set to a
 * two-element list: the result of parseBookUrl, then that of parseBookName. Only a missing reply
 * gives 1002, and nothing is sent when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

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

/*
 * 按书本 id 获得视频地址和名称数组
 */
public class GetVoidUrlFromBookByIdThread extends Thread {

	private String bookId;
	private Handler handler;

	public GetVoidUrlFromBookByIdThread(Handler handler, String bookId) {
		this.handler = handler;
		this.bookId = bookId;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// The inner MD5 covers "test" plus bookId; bookId "7" gives an inner input of "test7".
			String encodeStr = Utils.MD5("main" + "book_video_url_frombook_by_bid"
					+ Utils.MD5("test" + bookId));
			String url = "/" + encodeStr + "/?bid=" + bookId;
			url = "http://api.service.example/m/main/book_video_url_frombook_by_bid"
					+ url;

			HttpDownloader downloader = new HttpDownloader();

			Message msg = Message.obtain();

			String result = downloader.readContentFromPost(url);

			// Any reply is reported as 1001: a "222" status puts null in the first slot, and any
			// other non-"200" status yields two empty lists, so the receiver sees success in all
			// three cases.
			if (result != null) {
				List<String> urls = parseBookUrl(result);
				List<String> name = parseBookName(result);
				List<List<String>> lists = new ArrayList<List<String>>();
				lists.add(urls);
				lists.add(name);
				msg.what = 1001;
				msg.obj = lists;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Null on status "222"; otherwise the videoPlayUrl values read before the first element
	 * lacking that key, or an empty list for other statuses and unparseable text.
	 */
	public static List<String> parseBookUrl(String jsonString) {
		List<String> result = new ArrayList<String>();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("status")
					&& "200".equals(jsonObject.getString("status"))) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					result.add(obj.getString("videoPlayUrl"));
				}
			}
			if (jsonObject.has("status")
					&& "222".equals(jsonObject.getString("status"))) {
				result = null;
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads videoName from each element in the same way and never returns null.
	 */
	public static List<String> parseBookName(String jsonString) {
		List<String> result = new ArrayList<String>();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("status")
					&& "200".equals(jsonObject.getString("status"))) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					result.add(obj.getString("videoName"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
