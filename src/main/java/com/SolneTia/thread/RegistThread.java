/*
 * Registers a new account on a background thread in one of two modes chosen by type. Type "1"
 * signs with the email and sends it. Type "2" signs with the hashed password and sends no email.
 * The reply's status string goes to the Handler with a message code per mode.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户注册
 * 
 *
 */
public class RegistThread extends Thread{

	private Handler handler;
	private String email;
	private String username;
	private String password;
	private String type;
	
	
	/**
	 * Leaves email null; only type "1" reads it.
	 */
	public RegistThread(Handler handler,String username,String password,String type){
		this.handler=handler;
		this.username=username;
		this.password=password;
		this.type=type;
	}
	public RegistThread(Handler handler,String username,String password,String email,String type){
		this.handler=handler;
		this.username=username;
		this.password=password;
		this.email=email;
		this.type=type;
	}
	
	@Override
	public void run() {
		if(Configs.isConnectNet){
			String url="";
			try {
				// A type other than "1" or "2" leaves url empty, so the request goes to the bare
				// endpoint.
				if("1".equals(type)){
					String sign=Utils.MD5("usernew_user_register"+Utils.MD5("test"+email));
					url="/"+sign+"/?username="+URLEncoder.encode(username, "UTF-8")+"&password="+Utils.MD5(password)+"&email="+URLEncoder.encode(email, "UTF-8")+"&type=phone";
				}
				else if("2".equals(type)){
					String sign=Utils.MD5("usernew_user_register"+Utils.MD5("test"+Utils.MD5(password)));
					url="/"+sign+"/?username="+URLEncoder.encode(username, "UTF-8")+"&password="+Utils.MD5(password)+"&type=phonesms";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url="http://api.service.example/m/user/new_user_register"+url;
			HttpDownloader httpDownloader=new HttpDownloader();
			String res=httpDownloader.readContentFromPost(url);
			Message msg=Message.obtain();
			if(res!=null){
				String code=pasreJson(res);
				// Type "1" reports 1001 and type "2" reports 1003. Any other type leaves what at
				// 0, the value in a freshly obtained Message, while obj still holds the code.
				if("1".equals(type)){
					msg.what=1001;
				}
				else if("2".equals(type)){
					msg.what=1003;
				}
				msg.obj=code;
			}
			else{
				msg.what=1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}
	/**
	 * 解析json
	 * @param json
	 * @return
	 */
	private String pasreJson(String json){
		// Returns the raw status string, for example "200", or "100" when status is absent or the
		// body is not JSON.
		String code="100";
		try {
			JSONObject jsonObject=new JSONObject(json);
			if(jsonObject.has("status")){
				code=jsonObject.getString("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
