/*
 * Sends user feedback text to the feedback_info endpoint without reporting back: the response is
 * read and discarded, and no Handler is involved. The text is URL-encoded, and if encoding fails
 * the request goes out without its query part.
 */
package com.SolneTia.thread;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户反馈
 *
 */
public class PostFeedbackThread extends Thread {

	private String text;
	private String userId;
	
	public PostFeedbackThread(String text,String userId){
		this.text=text;
		this.userId=userId;
	}
	
	@Override
	public void run() {
		if(Configs.isConnectNet){
			String url="";
			
			String sign=Utils.MD5("userfeedback_info"+Utils.MD5("test"+userId));
			try {
				url="/"+sign+"/?UserId="+userId+"&WFeedbackContent="+URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url="http://api.service.example/m/user/feedback_info"+url;
			HttpDownloader httpDownloader=new HttpDownloader();
			httpDownloader.readContentFromPost(url);
			super.run();
		}
	}
	
}
