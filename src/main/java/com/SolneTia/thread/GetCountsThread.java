/*
 * Fetches the collect, share and like counts for one video and posts them to a Handler as a
 * VideoCountsModel. run hashes the video id into the path, posts it as videoid, and passes the
 * body to parseJson. parseJson reads the three counts from the top level of the reply. what 10011
 * carries the model, and 1002 means no body came back.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.VideoCountsModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据视频id获取收藏、分享、点赞数
 *
 */

public class GetCountsThread extends Thread {

    private Handler handler;
    private String vid;

    public GetCountsThread(Handler handler, String vid) {
        this.handler = handler;
        this.vid = vid;
    }

    @Override
    public void run() {
        if (Configs.isConnectNet) {
            String actionMd5 = Utils.MD5("test" + vid);
            String yanzhengMd5 = Utils.MD5("mainget_video_counts"+ actionMd5);
            String url = "/" + yanzhengMd5 + "/?videoid=" + vid;

            url = "http://interface.picturebook.example/m/main/get_video_counts" + url;

            HttpDownloader httpDownloader = new HttpDownloader();

            Message msg = Message.obtain();
            String result = httpDownloader.readContentFromPost(url);
            if (result != null) {
                VideoCountsModel code = parseJson(result);
                msg.what = 10011;
                msg.obj = code;
            } else {
                msg.what = 1002;
            }
            handler.sendMessage(msg);
            super.run();
        }
    }


    /**
     * The returned model is never null; its fields are set only when status is "200".
     */
    public VideoCountsModel parseJson(String json) {
        VideoCountsModel mo = new VideoCountsModel();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // All four keys are read before status is checked. A reply missing any of them, even
            // an error reply, throws and returns the model with no counts set.
            String status = jsonObject.getString("status");
            String SaveCousnts = jsonObject.getString("SaveCousnts");       //收藏
            String ShareCousnts = jsonObject.getString("ShareCousnts");     //分享
            String TouPiaoCousnts = jsonObject.getString("TouPiaoCousnts"); //点赞

            if ("200".equals(status)) {
                mo.setSaveCousnts(SaveCousnts);
                mo.setShareCousnts(ShareCousnts);
                mo.setTouPiaoCousnts(TouPiaoCousnts);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return mo;
    }
}
