/*
 * Loads one page of posts of a given type on a background thread and hands a TieZiListModel to a
 * Handler. parseList copies the top-level lookcounts and replaycounts into that wrapper and fills
 * its post list from the "data" array. run() uses the page number to pick the code: 1001 for page
 * 0, 1003 for any later page, 1004 when parsing returns null, and 1002 when no reply arrives.
 * Nothing is posted while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.TieZiListModel;
import com.SolneTia.model.TieZiModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帖子列表
 * 
 */
public class GetTieZiThread extends Thread {
	private Handler handler;
	private int page;
	private String type;
	private int pagesize;

	public GetTieZiThread(Handler handler, String type, int page, int pagesize) {
		this.handler = handler;
		this.type = type;
		this.page = page;
		this.pagesize = pagesize;
	}

	@Override
	public void run() {

		if (Configs.isConnectNet) {
			// The sign hashes page, not type or pagesize, e.g. page 0 gives an inner hash over
			// "test0".
			String sign = Utils.MD5("mainget_tiezi_list_by_type"
					+ Utils.MD5("test" + page));
			String url = "/" + sign + "/?type=" + type + "&page=" + page
					+ "&page_size=" + pagesize;
			url = "http://api.host.example/m/main/get_tiezi_list_by_type" + url;
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				TieZiListModel list = parseList(res);
				if (list != null) {
					// Page 0 is the first page; e.g. page 0 yields 1001 and page 3 yields 1003.
					if (page == 0) {
						msg.what = 1001;
					} else {
						msg.what = 1003;
					}
				} else {
					msg.what = 1004;
				}
				msg.obj = list;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	// 解析json数组
	public TieZiListModel parseList(String jsonStr) {
		TieZiListModel datalist = new TieZiListModel();
		List<TieZiModel> list = new ArrayList<TieZiModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A non-200 status returns null straight away, so no wrapper reaches the caller.
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {
					return null;
				} else {
					// Both totals are optional and stay unset on the wrapper when the keys are
					// absent.
					if (jsonObject.has("lookcounts")) {
						datalist.setLookcounts(jsonObject
								.getString("lookcounts"));
					}
					if (jsonObject.has("replaycounts")) {
						datalist.setReplaycounts(jsonObject
								.getString("replaycounts"));
					}
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						TieZiModel m = new TieZiModel();
						JSONObject json = array.getJSONObject(i);
						if (json.has("Id")) {
							m.setId(json.getString("Id"));
						}
						if (json.has("Title")) {
							m.setTitle(json.getString("Title"));
						}
						if (json.has("Context")) {
							m.setContext(json.getString("Context"));
						}
						if (json.has("ParentId")) {
							m.setParentId(json.getString("ParentId"));
						}
						if (json.has("UserId")) {
							m.setUserId(json.getString("UserId"));
						}
						if (json.has("UserName")) {
							m.setUserName(json.getString("UserName"));
						}
						if (json.has("PublicTime")) {
							m.setPublicTime(json.getString("PublicTime"));
						}
						if (json.has("RelplayCounts")) {
							m.setRelplayCounts(json.getString("RelplayCounts"));
						}
						if (json.has("ImageTouXiang")) {
							m.setImageTouXiang(json.getString("ImageTouXiang"));
						}
						list.add(m);
					}
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		datalist.setTiezidatalist(list);
		return datalist;
	}
}
