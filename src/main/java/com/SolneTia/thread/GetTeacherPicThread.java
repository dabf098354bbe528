/*
 * Downloads one page of teacher pictures for a given type on a background thread and reports the
 * result to a Handler. run() builds a signed URL, fetches the reply through HttpDownloader and
 * passes it to parseList, which turns each entry of the JSON "data" array into an
 * AnimoOneDataModel. While online, one Message is posted per run: 10011 with the list, 1004 when
 * parseList gives null, or 1002 when no reply came back. If Configs.isConnectNet is false, run()
 * returns without posting anything.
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

/**
 * 获取老师配图
 * 
 */
public class GetTeacherPicThread extends Thread {
	private Handler handler;
	private int page; // 页数
	private int pagesize; // 每页的记录数
	private String type;

	public GetTeacherPicThread(Handler handler, int page, int pagesize,
			String type) {
		this.page = page;
		this.pagesize = pagesize;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void run() {

		if (Configs.isConnectNet) {
			// Only page enters the inner hash, e.g. page 2 hashes "test2"; type and pagesize go in
			// the query string but do not change the sign.
			String sign = Utils.MD5("mainget_teacher_pic"
					+ Utils.MD5("test" + page));
			String url = "/" + sign + "/?type=" + type + "&page=" + page
					+ "&page_size=" + pagesize;
			url = "http://api.host.example/m/main/get_teacher_pic" + url;
			HttpDownloader hd = new HttpDownloader();
			Message msg = Message.obtain();
			String res = hd.readContentFromPost(url);
			if (res != null) {
				List<AnimoOneDataModel> dlist = parseList(res);
				if (dlist != null) {
					msg.what = 10011;
				} else {
					msg.what = 1004;
				}
				// obj is set even when the list is null, so readers should branch on what before
				// using it.
				msg.obj = dlist;
			} else {
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	// {"data":[{"Id":"22","VideoName":"video22","VideoTime":"111119",
	// "VideoSize":"5MB","VideoImgUrl":"22.png","TearchName":"IT老师",
	// "NurseryName":"XXX培训中心","ShareCounts":"1","TouPiaoCounts":"0",
	// "SaveCounts":"0","TeacherPicUrl":"22.jpg"}],"status":"200"}
	// 解析json数组
	public List<AnimoOneDataModel> parseList(String jsonStr) {
		// Starts empty, so a 200 reply whose data array is empty still counts as success and is
		// posted with 10011.
		List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing status or any value other than "200" makes the result null.
			if (jsonObject.has("status")
					&& jsonObject.getString("status").equals("200")) {

				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("005")) {
					list = null;
				} else {

					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						AnimoOneDataModel m = new AnimoOneDataModel();
						JSONObject json = array.getJSONObject(i);
						// Every key is optional; an absent key leaves that model field at its
						// default.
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
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
