/*
 * Fetches the TV category tree on a background thread and sends it to a Handler as an
 * AnimoAllDataModel. The request is fixed to type=tv, so the sign never varies. parseAnimoList
 * walks the "data" array: each element becomes an AnimoDataModel holding its category name and the
 * videos from its CateData array, while names are also collected into a separate list. The handler
 * receives 1005 with the model, 1003 when parsing yields null, or 1002 when no reply arrives; here
 * 1003 means a parse failure, unlike in GetTieZiThread.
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
 * 获取tv分类目录和视频列表
 * 
 */
public class GetTvThread extends Thread {
	private Handler handler;

	public GetTvThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String sign = Utils.MD5("mainget_tv_list" + Utils.MD5("testtv"));
			String url = "/" + sign + "/?type=tv";
			url = "http://api.host.example/m/main/get_tv_list" + url;
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				AnimoAllDataModel dlist = parseAnimoList(res);
				if (dlist != null) {
					msg.what = 1005;
				} else {
					msg.what = 1003;
				}
				msg.obj = dlist;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	// 解析json数组
	public AnimoAllDataModel parseAnimoList(String jsonStr) {
		AnimoAllDataModel allList = new AnimoAllDataModel();
		List<AnimoDataModel> list = new ArrayList<AnimoDataModel>();
		// Gets a name only for categories that carry CateName, while list gets every category, so
		// the two lists share indexes only when every element has that key.
		List<String> cateNameList = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {
					allList = null;
				} else {

					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						AnimoDataModel m = new AnimoDataModel();
						JSONObject json = array.getJSONObject(i);
						if (json.has("CateName")) {
							m.setCateName(json.getString("CateName"));
							cateNameList.add(json.getString("CateName"));
						}
						List<AnimoOneDataModel> cateDatalist = new ArrayList<AnimoOneDataModel>();
						// CateData is required: getJSONArray throws when it is absent, and the
						// catch below turns the whole result into null.
						JSONArray arrayCateData = json.getJSONArray("CateData");
						for (int j = 0; j < arrayCateData.length(); j++) {
							AnimoOneDataModel om = new AnimoOneDataModel();
							JSONObject jsonCateData = arrayCateData
									.getJSONObject(j);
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
					allList.setCateNameList(cateNameList);
					allList.setCateDataList(list);
				}
			} else {
				allList = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike the other parsers here, any JSON error discards everything and yields null,
			// which run() reports as 1003.
			allList = null;
		}
		return allList;
	}
}
