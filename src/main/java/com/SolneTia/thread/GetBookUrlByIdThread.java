/*
 * Requests the list of resource addresses for one book id and posts it to a Handler. run hashes
 * the id into the path and posts it. The static parseBook then copies every element of data into a
 * list of strings. what 10003 carries that list, and 10004 means no body came back.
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

public class GetBookUrlByIdThread extends Thread {

	private Handler handler;
	private String bookId;
	private Context context;

	public GetBookUrlByIdThread(Context context, Handler handler, String bookId) {
		this.handler = handler;
		this.bookId = bookId;
		this.context = context;
	}

	@Override
	public void run() {
		// Without the network flag, no message is sent.
		if (Configs.isConnectNet) {
			String actionMd5 = Utils.MD5("test"+bookId);
			String yanzhengMd5 = Utils.MD5("mainget_book_url_by_bid"+ actionMd5);
			String url = "/"  + yanzhengMd5 + "/?bid=" +bookId;

			url = "http://interface.picturebook.example/m/main/get_book_url_by_bid" + url;
			HttpDownloader httpDownloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = httpDownloader.readContentFromPost(url);
			if (result != null) {
				List<String> list = parseBook(result);
				msg.what = 10003; // 地址请求成功
				msg.obj = list;
			} else {
				msg.what = 10004;
			}
			handler.sendMessage(msg);

			super.run();
		}
	}

	/**
	 * 解析绘本地址数据
	 */
	public static List<String> parseBook(String result) {
		// The list is never null: a non-200 status gives an empty list and malformed JSON gives a
		// partial one, yet run still reports 10003. An empty list under 10003 therefore means no
		// addresses were returned.
		List<String> list = new ArrayList<>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);

			if (jsonObject.has("status") && "200".equals(jsonObject.getString("status"))) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return list;
	}
}
