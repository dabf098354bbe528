/*
 * Fetches the game catalogue, grouped into categories, and delivers it to a Handler as one
 * GameAllDataModel. run signs and posts a fixed request. parseGameList turns the body into a list
 * of category names plus a list of GameDataModel entries, each holding its GameOneDataModel items.
 * The result picks the code: 1001 with the model, 1003 with a null obj when parsing returns null,
 * and 1002 when the body is null. Nothing is sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.GameAllDataModel;
import com.SolneTia.model.GameDataModel;
import com.SolneTia.model.GameOneDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGameThread extends Thread {

	private Handler handler;

	public GetGameThread(Handler handler) {
		this.handler = handler;
	}

	public void run() {

		if (Configs.isConnectNet) {
			String p1 = "main" + "get_game_list";
			String p2 = Utils.MD5("test" + "game");

			// 签名：MD5(接口名 + MD5("test" + 参数))
			String url = "/" + Utils.MD5(p1 + p2) + "/?type=game";

			url = "http://interface.service.example/m/main/get_game_list" + url;

			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String cn = httpDownloader.readContentFromPost(url);

			if (cn != null) {
				GameAllDataModel dlist = parseGameList(cn);

				if (dlist != null) {
					msg.what = 1001;// 数据获取成功
				} else {
					msg.what = 1003;// 数据解析失败
				}
				msg.obj = dlist;
			} else {
				msg.what = 1002; // 请求失败
			}
			handler.sendMessage(msg);
			super.run();

		}

	}

	public GameAllDataModel parseGameList(String cn) {

		GameAllDataModel allList = new GameAllDataModel();
		List<GameDataModel> list = new ArrayList<GameDataModel>();
		// A name is added only for categories that have CateName, while every category is added to
		// list. For categories A, one without a name, and C, this gives names [A, C] against three
		// data entries, so indexes then stop lining up.
		List<String> cateNameList = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(cn);

			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
			} else {
				// A status other than 200 returns null before anything is parsed, which run
				// reports as 1003.
				allList = null;
				return allList;
			}

			// 没有更多数据
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("005")) {
				allList = null;
			} else {
				// 有数据，网络正常
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					GameDataModel m = new GameDataModel();
					JSONObject json = array.getJSONObject(i);
					if (json.has("CateName")) {
						m.setCateName(json.getString("CateName"));
						// 存的游戏所对应的分类标题
						cateNameList.add(json.getString("CateName"));
					}

					// 存放分类中的作品列表
					List<GameOneDataModel> cateDatalist = new ArrayList<GameOneDataModel>();

					// 分类中的作品数据
					JSONArray arrayCateData = json.getJSONArray("CateData");

					// Item fields are optional and skipped when absent, but each category must
					// carry a CateData array of objects or the whole parse fails.
					for (int j = 0; j < arrayCateData.length(); j++) {

						// 游戏列表中存放游戏的数据类
						GameOneDataModel om = new GameOneDataModel();

						JSONObject jsonCateData = arrayCateData.getJSONObject(j);

						if (jsonCateData.has("Id")) {
							om.setId(jsonCateData.getString("Id"));
						}
						if (jsonCateData.has("Apktitle")) {
							om.setApktitle(jsonCateData.getString("Apktitle"));
						}
						if (jsonCateData.has("Apkcontext")) {
							om.setApkcontext(jsonCateData.getString("Apkcontext"));
						}
						if (jsonCateData.has("IconUrl")) {
							om.setIconUrl(jsonCateData.getString("IconUrl"));
						}
						if (jsonCateData.has("DownUrl")) {
							om.setDownUrl(jsonCateData.getString("DownUrl"));
						}
						cateDatalist.add(om);
					}
					m.setCateData(cateDatalist);
					list.add(m);
				}
				// Both lists are set only after every category parses. A JSONException, such as a
				// category without CateData, makes allList null, and run reports 1003.
				allList.setCateNameList(cateNameList);
				allList.setCateDataList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			allList = null;
		}
		return allList;
	}
}
