/*
 * Loads one page of reply posts for a topic on a background thread and posts the list to the
 * handler. Page 0 is reported as 1001 and later pages as 1003, so the handler can tell a first
 * page from the ones after it. 1004 means the parse gave null, and 1002 means no reply came.
 * Nothing is posted when Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.TieZiModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取回复帖子 列表
 * 
 */
public class GetBackTieZiThread extends Thread {

	private Handler handler;
	/**
	 * Sent with tzid and the paging values as query parameters; only page goes into the signature.
	 */
	private String qzid;
	private String tzid;
	private int page;
	private int pagesize;

	public GetBackTieZiThread(Handler handler, String qzid, String tzid,
			int page, int pagesize) {
		this.handler = handler;
		this.qzid = qzid;
		this.tzid = tzid;
		this.page = page;
		this.pagesize = pagesize;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// The signature varies with page alone: it is Utils.MD5 of the endpoint name joined
			// with Utils.MD5 of "test" and the page, so for page 2 the inner input is "test2".
			String temurl = Utils.MD5("test" + page);
			String md5pwd = Utils.MD5("mainget_backtiezi_list_by_type" + temurl);
			String queryStr = "/" + md5pwd + "/?qzid=" + qzid + "&tzid=" + tzid
					+ "&page=" + page + "&page_size=" + pagesize;

			String httpUrlStr = "http://api.example/m/main/get_backtiezi_list_by_type"
					+ queryStr;
			HttpDownloader httpDownloader = new HttpDownloader();
			Message msg = Message.obtain();

			String jsonString = httpDownloader.readContentFromPost(httpUrlStr);
			if (jsonString != null) {
				List<TieZiModel> list = parseList(jsonString);
				if (list != null) {
					// Any nonzero page, not only 1, is reported as 1003.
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

	/**
	 * Returns null for a missing or non-"200" status. Each data item becomes a TieZiModel, and
	 * each field is copied from its matching key only when that key is present. A JSONException is
	 * only logged, and the posts read before it are returned.
	 */
	public List<TieZiModel> parseList(String jsonString) {
		List<TieZiModel> list = new ArrayList<TieZiModel>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {// status005代表service错误
					list = null;
				} else {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						TieZiModel modle = new TieZiModel();
						JSONObject json = array.getJSONObject(i);
						if (json.has("Id")) {
							modle.setId(json.getString("Id"));
						}
						if (json.has("Title")) {
							modle.setTitle(json.getString("Title"));
						}
						if (json.has("Context")) {
							modle.setContext(json.getString("Context"));
						}
						if (json.has("ParentId")) {
							modle.setParentId(json.getString("ParentId"));
						}
						if (json.has("UserId")) {
							modle.setUserId(json.getString("UserId"));
						}
						if (json.has("UserName")) {
							modle.setUserName(json.getString("UserName"));
						}
						if (json.has("PublicTime")) {
							modle.setPublicTime(json.getString("PublicTime"));
						}
						if (json.has("RelplayCounts")) {
							modle.setRelplayCounts(json
									.getString("RelplayCounts"));
						}
						if (json.has("ImageTouXiang")) {
							modle.setImageTouXiang(json
									.getString("ImageTouXiang"));
						}
						list.add(modle);
					}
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
