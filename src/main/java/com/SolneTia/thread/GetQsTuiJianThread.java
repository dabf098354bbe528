/*
 * Fetches one page of recommended videos for a tag and posts them to a Handler. run signs the
 * request with a digest seeded by the page number, posts tag, page and page_size, and parses the
 * reply into BookModel items. The handler gets 10012 for page 0, 10013 for any later page, 1004
 * when status is not "200", and 1002 when the download returned null.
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

public class GetQsTuiJianThread extends Thread{
	private Handler handler;
	private String tag;
	private int page;
	private int pagesize;
	public GetQsTuiJianThread(Handler handler, String tag, int page, int pagesize){
		this.handler = handler;
		this.tag = tag;
		this.page = page;
		this.pagesize = pagesize;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		// Only page feeds the digest; tag and pagesize travel in the query string without
		// affecting the token.
		md5 = Utils.MD5(md5+page);
		md5 = Utils.MD5("mainget_video_play_qs" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?tag=" + tag +"&page=" +page+"&page_size=" + pagesize;
		url = "http://interface.service.example/m/main/get_video_play_qs" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			List<BookModel> BookModels = parseFreeList(result);
			if(BookModels == null)
				msg.what = 1004;
			else{
				// The what code tells the handler whether this is the first page (0) or a later
				// one, using the same list payload in both cases.
				if (page == 0) {
					msg.what = 10012;
				} else{
					msg.what = 10013;
				}
				msg.obj = BookModels;
			}
		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	public List<BookModel> parseFreeList(String json){
		// Returns null when status is not "200". Otherwise it maps each data entry to a BookModel,
		// skipping any key that is absent. On a JSONException it returns the entries parsed so
		// far.
		List<BookModel> list = new ArrayList<BookModel>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("status")&&jsonObject.getString("status").equals("200"))
			{
				if (jsonObject.has("status")&&jsonObject.getString("status").equals("005")) {
					list = null;
				} else{
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						BookModel freeModel = new BookModel();
						JSONObject json1 = array.getJSONObject(i);

						if (json1.has("VideoId")) {
							freeModel.setBookid(json1.getString("VideoId"));
						}

						if (json1.has("VideoName")) {
							freeModel.setBookname(json1.getString("VideoName"));
						}

						// The video duration is stored in the model's setname field, and the cover
						// image goes into img_cover.
						if (json1.has("VideoTime")) {
							freeModel.setSetname(json1.getString("VideoTime"));
						}

						if (json1.has("CoverImg")) {
							freeModel.setImg_cover(json1.getString("CoverImg"));
						}

						list.add(freeModel);
					}
				}
			}
			else list = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
