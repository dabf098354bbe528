/*
 * Loads the free-zone book list on a background thread and hands it to a Handler. run signs and
 * posts a fixed request. Any non-null body is reported as 10001, with obj set to parseFreeList's
 * result, which is null when status is not 200. A null body is reported as 10002. No message is
 * sent while Configs.isConnectNet is false.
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

/*
	 * 
	 * 免费专区中的数据
	 */

public class GetFreeListThread extends Thread {

	private Handler handler;

	public GetFreeListThread(Handler handler) {
		this.handler = handler;
	}

	public void run() {

		if (Configs.isConnectNet) {

			String p1 = "main" + "free_zone";
			// The request has no variable parameters, so the signature is the same on every call.
			String p2 = Utils.MD5("test" + "free");

			// 签名：MD5(接口名 + MD5("test" + 参数))
			String url = "/" + Utils.MD5(p1 + p2) + "/?type=free";

			url = "http://interface.service.example/m/main/free_zone" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();
			String cn = httpDownloader.readContentFromPost(url);
			if (cn != null) {
				List<BookModel> freeModels = parseFreeList(cn);

				msg.what = 10001;// 获取成功
				msg.obj = freeModels;

			} else {
				msg.what = 10002; // 请求失败
			}
			handler.sendMessage(msg);
			super.run();

		}

	}

	/**
	 * Builds one BookModel per data element, copying only the keys present, all as strings. A
	 * JSONException is printed and the models parsed so far are returned, so a body that is not
	 * JSON yields an empty list rather than null.
	 */
	public List<BookModel> parseFreeList(String cn) {

		List<BookModel> list = new ArrayList<BookModel>();

		try {
			JSONObject jsonObject = new JSONObject(cn);

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
			} else {
				list = null;
				return list;
			}

			// 有数据，网络正常
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {

				BookModel m = new BookModel();

				JSONObject json = array.getJSONObject(i);

				if (json.has("bookid")) {
					m.setBookid(json.getString("bookid"));
				}
				if (json.has("bookname")) {
					m.setBookname(json.getString("bookname"));
				}
				if (json.has("setname")) {
					m.setSetname(json.getString("setname"));
				}
				if (json.has("img_cover")) {
					m.setImg_cover(json.getString("img_cover"));
				}
				if (json.has("isCenterPic")) {
					m.setIsCenterPic(json.getString("isCenterPic"));
				}

				if (json.has("isPicOrVideo")) {
					m.setIsPicOrVideo(json.getString("isPicOrVideo"));
				}
				list.add(m);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
