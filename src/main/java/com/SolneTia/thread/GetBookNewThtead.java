/*
 * Loads one page of picture books for a small-category code on a background thread and reports it
 * to a Handler. run hashes codevalue into the path, posts type, codevalue, page and page_size, and
 * passes the body to parseFreeList. That parser maps BookId, BookName and CoverImg of each data
 * entry onto a BookModel tagged with type. what is 1001 for the first page, 1003 for a later page,
 * 1004 for a rejected reply and 1002 for no body.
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

/**
 * 根据小分类id获取绘本列表
 */

public class GetBookNewThtead extends Thread {

    private Handler handler;
    private String codevalue;
    // 页数
    private int page;
    private int pageSize;
    private String type;

    public GetBookNewThtead(Handler handler, String codevalue, int page, int pageSize, String type) {
        this.handler = handler;
        this.codevalue = codevalue;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public void run() {
        if (Configs.isConnectNet) {
            // Only codevalue goes into the hash; type, page and pageSize travel as plain query
            // values.
            String actionMd5 = Utils.MD5("test" + codevalue);
            String yanzhengMd5 = Utils.MD5("mainget_book_new"+ actionMd5);
            String url = "/" + yanzhengMd5 + "/?type=" + type + "&codevalue=" + codevalue + "&page=" + page + "&page_size=" + pageSize;
            url = "http://interface.picturebook.example/m/main/get_book_new" + url;  //绘本列表
            HttpDownloader httpDownloader = new HttpDownloader();
            Message msg = Message.obtain();
            String result = httpDownloader.readContentFromPost(url);
            if (result != null) {
                List<BookModel> dlMdlList = parseFreeList(result);
                if (dlMdlList == null) {
                    msg.what = 1004;
                } else {
                    // Page 0 yields 1001 and page 3 yields 1003, letting the receiver replace or
                    // append. obj carries the list in both cases and is null for 1004.
                    if (page == 0) {
                        msg.what = 1001;
                    } else {
                        msg.what = 1003;
                    }
                }
                msg.obj = dlMdlList;
            } else {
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
        // Starts non-null, so a JSON error midway through the array returns the books read so far,
        // which run reports as success.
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

                        // This reply uses capitalised keys (BookId, BookName, CoverImg); an absent
                        // key leaves that field unset.
                        if (hotLabel.has("BookId"))
                            freeModel.setBookid(hotLabel.getString("BookId"));
                        if (hotLabel.has("BookName"))
                            freeModel.setBookname(hotLabel.getString("BookName"));
                        if (hotLabel.has("CoverImg"))
                            freeModel.setImg_cover(hotLabel.getString("CoverImg"));
                        // classify holds the type sent in the request, so consumers can tell which
                        // listing a book came from.
                        freeModel.setClassify(type);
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
