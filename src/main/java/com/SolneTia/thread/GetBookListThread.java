/*
 * Loads one page of picture books for a category code and age on a background thread and reports
 * it to a Handler. run hashes the age into the path, posts codevalue, age, page and page_size, and
 * passes the body to parseFreeList. That parser turns each element of data into a BookModel tagged
 * with the classify given to the constructor. The what code tells a first page, a later page, a
 * rejected reply and no reply apart, with the list in obj.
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

public class GetBookListThread extends Thread {

	private Handler handler;
	private String codevalue;
	private String age;
	// 页数
	private int page;
	private int pageSize;
	private String classify;

	public GetBookListThread(Handler handler, String codevalue, String age, int page, int pageSize,
			String classify) {
		this.handler = handler;
		this.codevalue = codevalue;
		this.age = age;
		this.page = page;
		this.pageSize = pageSize;
		this.classify = classify;
	}

	@Override
	public void run() {
		if (Configs.isConnectNet) {
			// Only the age goes into the hash, not codevalue or the paging values.
			String actionMd5 = Utils.MD5("test" + age);
			String yanzhengMd5 = Utils.MD5("mainget_book_lists_by_type"+ actionMd5);
			String url = "/" + yanzhengMd5 + "/?type=bookcategory&codevalue=" + codevalue + "&age=" + age + "&page="
					+ page + "&page_size=" + pageSize;

			url = "http://interface.picturebook.example/m/main/get_book_lists_by_type" + url;
			HttpDownloader httpDownloader = new HttpDownloader();

			Message msg = Message.obtain();
			String result = httpDownloader.readContentFromPost(url);
			if (result != null) {
				List<BookModel> dlMdlList = parseFreeList(result);
				if (dlMdlList == null) {
					msg.what = 1004;
				} else {
					// Page 0 gives 1001 and any other page, such as 2, gives 1003, so the receiver
					// can tell a fresh load from an appended one. A null list gives 1004 whatever
					// the page.
					if (page == 0) {
						msg.what = 1001;
					} else {
						msg.what = 1003;
					}
				}
				msg.obj = dlMdlList;
			} else {
				// With no body, what is 1002 and obj is left null.
				msg.what = 1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * 解析绘本列表
	 */
	public List<BookModel> parseFreeList(String json) {
		// The list starts non-null, so a JSON error partway through returns the books parsed so
		// far rather than null, and run reports them as success.
		List<BookModel> dlMdlList = new ArrayList<BookModel>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);

			if (jsonObject.has("status") && jsonObject.getString("status").equals("200")) {
				if (jsonObject.has("status") && jsonObject.getString("status").equals("005")) {
					dlMdlList = null;
				} else {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						BookModel freeModel = new BookModel();
						JSONObject hotLabel = jsonArray.getJSONObject(i);

						if (hotLabel.has("bookid"))
							freeModel.setBookid(hotLabel.getString("bookid"));
						if (hotLabel.has("bookname"))
							freeModel.setBookname(hotLabel.getString("bookname"));
						if (hotLabel.has("setname"))
							freeModel.setSetname(hotLabel.getString("setname"));
						if (hotLabel.has("img_cover"))
							freeModel.setImg_cover(hotLabel.getString("img_cover"));
						if (hotLabel.has("isCenterPic"))
							freeModel.setIsCenterPic(hotLabel.getString("isCenterPic"));
						if (hotLabel.has("isPicOrVideo"))
							freeModel.setIsPicOrVideo(hotLabel.getString("isPicOrVideo"));
						// screenState is read as an int, so a non-numeric value throws and ends
						// parsing with the partial list.
						if (hotLabel.has("screenState"))
							freeModel.setScreenState(hotLabel.getInt("screenState"));
						freeModel.setClassify(classify);
						dlMdlList.add(freeModel);

					}
				}
			} else {
				dlMdlList = null;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return dlMdlList;
	}
}
