/*
 * Fetches a page of books in a category, filtered by age, and posts the result to a Handler. run
 * signs the request with a digest seeded by age, posts codevalue, age, page and page_size under
 * the fixed type bookcategory, and parses the reply with parseFreeList. Page 0 is reported as 1001
 * and later pages as 1002. msg.obj carries the parsed list, which is null when status is not
 * "200". A failed download sends 1002 with no payload.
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

public class GetSearchBookListThread extends Thread{
	private Handler handler;
	
	private String codevalue; //分类编号
	private String age;       //绘本适合年龄
    private int page;         //页数
    private int pageSize;     //每页数量
	
	public GetSearchBookListThread(Handler handler, String codevalue, String age, int page, int pageSize){
		this.handler = handler;
		this.codevalue = codevalue;
		this.age = age;
		this.page = page;
		this.pageSize = pageSize;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		// The digest is seeded with age only; codevalue, page and pageSize do not change the
		// token.
		md5 = Utils.MD5(md5+age);
		md5 = Utils.MD5("mainget_book_lists_by_type" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?type=bookcategory&codevalue="+codevalue+"&age="+age+ "&page=" + page + "&page_size=" + pageSize;

		url = "http://interface.service.example/m/main/get_book_lists_by_type" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			List<BookModel> BookModels = parseFreeList(result);
			// The what code depends only on the page number, not on whether parseFreeList returned
			// null.
			if (page == 0) {
				msg.what = 1001;
			} else{
				msg.what = 1002;
			}
			msg.obj = BookModels;
		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	public List<BookModel> parseFreeList(String json){
		// Returns null on any status other than "200". With "200", it converts every data entry to
		// a BookModel in array order. A JSONException returns the models already added.
		List<BookModel> list = new ArrayList<BookModel>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("status")&&jsonObject.getString("status").equals("200"))
			{
					// Each field below is copied only when its key is present, so one entry with
					// missing keys does not abort the list.
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						BookModel freeModel = new BookModel();
						JSONObject json1 = array.getJSONObject(i);

						// bookid://绘本编号
						if (json1.has("bookid")) {
							freeModel.setBookid(json1.getString("bookid"));
						}

						// bookname://绘本名称
						if (json1.has("bookname")) {
							freeModel.setBookname(json1.getString("bookname"));
						}

						// setname://绘本期数
						if (json1.has("setname")) {
							freeModel.setSetname(json1.getString("setname"));
						}

						// img_cover://绘本封面地址
						if (json1.has("img_cover")) {
							freeModel.setImg_cover(json1.getString("img_cover"));
						}

						// isCenterPic://是否为中图
						if (json1.has("isCenterPic")) {
							freeModel.setIsCenterPic(json1.getString("isCenterPic"));
						}

						if (json1.has("isPicOrVideo")) {
							freeModel.setIsPicOrVideo(json1.getString("isPicOrVideo"));//1为绘本，2为视频
						}

						list.add(freeModel);
					}
			}
			else list = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
