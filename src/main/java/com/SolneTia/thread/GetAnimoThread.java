/*
 * Fetches categorised video entries for the fixed type "animo" on a background thread and posts
 * them to the handler. parseAnimoList turns each data item into a category holding its own list of
 * entries and collects the category names in a separate list. Both lists go into one
 * AnimoAllDataModel, which is sent as obj. Nothing is posted when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.AnimoAllDataModel;
import com.SolneTia.model.AnimoDataModel;
import com.SolneTia.model.AnimoOneDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动漫图片
 * 
 */
public class GetAnimoThread extends Thread {

	private Handler handler;

	public GetAnimoThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String temurl = Utils.MD5("test"
					+ "animo");
			// The path signature never changes because type is fixed: it is Utils.MD5 of the
			// endpoint name joined with Utils.MD5 of the prefix and "animo".
			String md5pwd = Utils.MD5("mainget_animo_list" + temurl);
			String queryStr = "/" + md5pwd + "/?type=" + "animo";

			String httpUrlStr = "http://api.example/m/main/get_animo_list"
					+ queryStr;
			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String jsonString = httpDownloader.readContentFromPost(httpUrlStr);
			if (jsonString != null) {
				AnimoAllDataModel dlist = parseAnimoList(jsonString);
				if (dlist != null) {
					// 1004 carries the parsed model. 1003 means a non-"200" status or a malformed
					// reply, and 1002 means no response.
					msg.what = 1004;
				} else {
					msg.what = 1003;
				}
				// obj is null for 1003, so only 1004 carries a model.
				msg.obj = dlist;
			} else {
				msg.what = 1002;
			}

			handler.sendMessage(msg);

			super.run();
		}
	}

	// 解析data json数据
	public AnimoAllDataModel parseAnimoList(String jsonString) {
		// A JSONException stops parsing and returns null, so the handler gets 1003 rather than a
		// model without lists.
		AnimoAllDataModel allList = new AnimoAllDataModel();
		List<AnimoDataModel> list = new ArrayList<AnimoDataModel>();
		List<String> cateNameList = new ArrayList<String>();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			// A missing or non-"200" status returns null.
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {// status005代表service错误
					allList = null;
				} else {

					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						AnimoDataModel m = new AnimoDataModel();
						JSONObject json = array.getJSONObject(i);

						if (json.has("CateName")) {
							m.setCateName(json.getString("CateName"));
							// Names are collected only for categories that have CateName, so the
							// name list and the data list line up by position only when every
							// category has one; if the second of three lacks it, the names list
							// has two entries and the data list three.
							cateNameList.add(json.getString("CateName"));
						}

						List<AnimoOneDataModel> cateDatalist = new ArrayList<AnimoOneDataModel>();

						// CateData is required. Without it getJSONArray throws and the whole list
						// is dropped.
						JSONArray arrayCateData = json.getJSONArray("CateData");
						for (int j = 0; j < arrayCateData.length(); j++) {

							AnimoOneDataModel om = new AnimoOneDataModel();
							JSONObject jsonCateData = arrayCateData
									.getJSONObject(j);

							// Each entry field is optional, and a missing key leaves that field
							// unset.
							if (jsonCateData.has("Id")) {
								om.setId(jsonCateData.getString("Id"));
							}
							if (jsonCateData.has("VideoName")) {
								om.setVideoName(jsonCateData
										.getString("VideoName"));
							}
							if (jsonCateData.has("VideoSize")) {
								om.setVideoSize(jsonCateData
										.getString("VideoSize"));
							}
							if (jsonCateData.has("VideoTime")) {
								om.setVideoTime(jsonCateData
										.getString("VideoTime"));
							}
							if (jsonCateData.has("VideoImgUrl")) {
								om.setVideoImgUrl(jsonCateData
										.getString("VideoImgUrl"));
							}
							cateDatalist.add(om);
						}
						m.setCateData(cateDatalist);
						list.add(m);

					}
					// The model is filled only after every category has parsed.
					allList.setCateNameList(cateNameList);
					allList.setCateDataList(list);
				}
			} else {
				allList = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			allList = null;
		}
		return allList;
	}
}
