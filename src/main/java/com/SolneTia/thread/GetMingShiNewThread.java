/*
 * Requests one page of videos for a given typeid from get_msvideo_by_type and passes the result to
 * a Handler. run signs the request, posts it, and parses the body into AnimoOneDataModel entries.
 * Page 0 is sent as 1001 and later pages as 1003. A null parse result goes out as 1004 and a null
 * body as 1002. No message is sent while Configs.isConnectNet is false.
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

/*
	根据类型获取名师课堂视频列表
 */
public class GetMingShiNewThread extends Thread {

	/**
	 * page decides the first-load code (page 0 gives 1001) and, with pagesize, forms the paging
	 * query.
	 */
	private int page, pagesize;
	private Handler handler;
	private String typeid;

	public GetMingShiNewThread(Handler handler, int page, int size,
							   String typeid) {
		this.page = page;
		this.pagesize = size;
		this.handler = handler;
		this.typeid = typeid;
	}

	public void run() {

		if (Configs.isConnectNet) {
			String p1 = "main" + "get_msvideo_by_type";
			// Only page is signed; typeid and pagesize travel in the query unsigned, so page 3
			// hashes the text test3.
			String p2 = Utils.MD5("test" + page);

			// 签名：MD5(接口名 + MD5("test" + 参数))
			String url = "/" + Utils.MD5(p1 + p2) + "/?typeid=" + typeid
					+ "&page=" + page + "&page_size=" + pagesize;

			url = "http://interface.service.example/m/main/get_msvideo_by_type" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String cn = httpDownloader.readContentFromPost(url);

			if (cn != null) {
				List<AnimoOneDataModel> dlist = parseList(cn);
				if (dlist != null) {
					if (page == 0) {
						msg.what = 1001;// 第一次获取动漫列表
					} else {
						msg.what = 1003;// 不是第一次
					}
				} else {
					// Since parseList returns null for every non-200 status, 1004 is also what an
					// error status produces.
					msg.what = 1004;// 以无更多数据
				}
				msg.obj = dlist;
			} else {
				msg.what = 1002; // 请求失败
			}
			handler.sendMessage(msg);
			super.run();
		}

	}

	/**
	 * Returns null unless status is the string 200, otherwise one model per data element with only
	 * its present keys set as strings. A JSONException is printed and the entries read before it
	 * are kept, so a body that is not JSON returns an empty list, which run treats as a successful
	 * page.
	 */
	public List<AnimoOneDataModel> parseList(String cn) {

		List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();

		try {

			JSONObject jsonObject = new JSONObject(cn);

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {

			} else {
				list = null;
				return list;
			}

			// 没有更多数据
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("005")) {
				list = null;
			} else {
				//有数据，网络正常
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {


					AnimoOneDataModel m = new AnimoOneDataModel();

					JSONObject json = array.getJSONObject(i);


					if (json.has("Id")) {
						m.setId(json.getString("Id"));
					}
					if (json.has("VideoName")) {
						m.setVideoName(json.getString("VideoName"));
					}
					if (json.has("VideoTime")) {
						m.setVideoTime(json.getString("VideoTime"));
					}
					if (json.has("VideoSize")) {
						m.setVideoSize(json.getString("VideoSize"));
					}
					if (json.has("VideoImgUrl")) {

						m.setVideoImgUrl(json.getString("VideoImgUrl"));
					}
					if (json.has("TearchName")) {
						m.setTearchName(json.getString("TearchName"));
					}
					if (json.has("NurseryName")) {
						m.setNurseryName(json.getString("NurseryName"));
					}
					if (json.has("ShareCounts")) {
						m.setShareCounts(json.getString("ShareCounts"));
					}
					if (json.has("TouPiaoCounts")) {
						m.setTouPiaoCounts(json.getString("TouPiaoCounts"));
					}
					if (json.has("SaveCounts")) {
						m.setSaveCounts(json.getString("SaveCounts"));
					}

					if (json.has("TeacherPicUrl")) {
						m.setTeacherPic(json.getString("TeacherPicUrl"));
					}

					list.add(m);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
