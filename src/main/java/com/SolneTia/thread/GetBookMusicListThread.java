/*
 * Fetches the audio tracks of one book and hands them to a Handler as a list of MusicModel. run
 * builds the hashed path with the bookid, posts it, and passes any body to the static parseMusic.
 * parseMusic copies each data entry's name and path into a model. what 10001 carries the list, and
 * 10002 means no body came back.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取音频列表
 */

public class GetBookMusicListThread extends Thread {

    private Handler handler;
    private String bookid;

    public GetBookMusicListThread(Handler handler, String bookid) {
        this.handler = handler;
        this.bookid = bookid;
    }

    @Override
    public void run() {
        // With the network flag off, no message is posted.
        if (Configs.isConnectNet) {
            String actionMd5 = Utils.MD5("testaction");
            String yanzhengMd5 = Utils.MD5("mainbook_audio_get"+ actionMd5);
            String url = "/" + yanzhengMd5 + "/?action=action&bookid=" +bookid;
            url = "http://interface.picturebook.example/m/main/book_audio_get" + url;
            HttpDownloader httpDownloader = new HttpDownloader();
            Message msg = Message.obtain();
            String result = httpDownloader.readContentFromPost(url);
            if (result != null) {
                List<MusicModel> list = parseMusic(result);
                msg.what = 10001;
                msg.obj = list;
            } else {
                msg.what = 10002;
            }
            handler.sendMessage(msg);
            super.run();
        }
    }


    /**
     * 解析音频
     */
    public static List<MusicModel> parseMusic(String result) {
        // No status is checked here. Any exception, including a missing name or path key, stops
        // the loop and returns the tracks read so far, so the list is never null but may be empty.
        List<MusicModel> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                MusicModel model = new MusicModel();
                JSONObject json = new JSONObject(jsonArray.getString(i));
                model.setName(json.getString("name"));
                model.setAudioUrl(json.getString("path"));
                list.add(model);
            }
        } catch (Exception e) {
            // 解析失败时返回已解析的部分
        }
        return list;
    }
}
