/*
 * Looks up one video's teacher details by video id and posts a VideoMsModel to a Handler. run
 * signs the request with a digest seeded by vid, posts it, and passes the body to parseJson. A
 * null model is sent as 10012 and a filled one as 1001. A failed download sends 1002.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.VideoMsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchMsThread extends Thread{
	private Handler handler;
	
	private String vid;       //视频id
	
	public GetSearchMsThread(Handler handler, String vid){
		this.handler = handler;
		this.vid = vid;
	}
	@Override
	public void run() {
		if(Configs.isConnectNet){
		HttpDownloader downloader = new HttpDownloader();
		
		//MD5加密
		String md5 = "test";
		md5 = Utils.MD5(md5+vid);
		md5 = Utils.MD5("mainsearch_video_ms" + md5);
		
		//接口地址
		String url = "/" + md5 + "/?videoid="+vid;

		url = "http://interface.service.example/m/main/search_video_ms" + url;
		Message msg = Message.obtain();
		//返回的 是 String json对象
		String result = downloader.readContentFromPost(url);
		if (result != null) {
			VideoMsModel videoMsModel = parseJson(result);
			// parseJson returns null only for status "005", so 10012 means no data for that video.
			if(videoMsModel == null){
				msg.obj = videoMsModel;
				msg.what = 10012;
			}else{
				msg.obj = videoMsModel;
				msg.what = 1001;
			}

		} else {
			msg.what = 1002;
		}
		handler.sendMessage(msg);
		super.run();
		}
	}
	public VideoMsModel parseJson(String json){
		// The model is created up front, so every path except "005" returns a non-null object.
		VideoMsModel modle=new VideoMsModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status=jsonObject.getString("status");
			if ("005".equals(status)) {
				return null; // 无数据: the video fields may be missing
			}
			// These fields are read from the top-level object, not from a data array. If any is
			// missing, the JSONException skips the setters and an empty model is returned.
			String id=jsonObject.getString("Id");
			String nurseryName=jsonObject.getString("NurseryName");
			String tearchName=jsonObject.getString("TearchName");
			String videoImgUrl=jsonObject.getString("VideoImgUrl");
			String videoName=jsonObject.getString("VideoName");
			// Only status "200" fills the model. Any other status that still has all five keys
			// returns an empty model.
			if("200".equals(status)){
				modle.setId(id);
				modle.setNurseryName(nurseryName);
				modle.setTearchName(tearchName);
				modle.setVideoImgUrl(videoImgUrl);
				modle.setVideoName(videoName);
			}else if ("005".equals(status)) {
				modle = null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return modle;
	}

}
