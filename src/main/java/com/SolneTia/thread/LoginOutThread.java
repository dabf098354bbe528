/*
 * Logs the user out on the server and, when the server accepts, clears the locally stored login
 * state. run posts a signed logout URL carrying the user id and the device IMEI. parseJson then
 * checks the reply and updates UserDatas before its code is sent to the Handler.
 */
package com.SolneTia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 退出功能
 *
 */
public class LoginOutThread extends Thread {

	private Handler handler;
	private Context context;
	private String userId;
	public LoginOutThread(Context context,Handler handler,String userId){
		this.handler=handler;
		this.context=context;
		this.userId=userId;
	}
	
	@Override
	public void run() {
		if(Configs.isConnectNet){
			String url="";
			String sign=Utils.MD5("userlogout"+Utils.MD5("test"+userId));
			url="/"+sign+"/?memid="+userId+"&padimei="+Utils.getIMEI(context);
			
			url="http://api.service.example/m/user/logout"+url;
			HttpDownloader httpDownloader=new HttpDownloader();
			Message msg=Message.obtain();
			String res=httpDownloader.readContentFromPost(url);
			if(res!=null){
				String code=parseJson(res);
				// Any received body gives 1001, with the outcome "200" or "100" in obj; 1002 means
				// no body arrived.
				msg.what=1001;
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
	 * Only status "200" resets the login flag, user id, VIP description and VIP flag. Any other
	 * status, a missing status or unparsable JSON leaves them as they are and returns "100".
	 */
	public String parseJson(String json){
		String code="100";
		try {
			JSONObject jsonObject=new JSONObject(json);
			String status=jsonObject.getString("status");
			if("200".equals(status)){
				UserDatas.setLogin(context, false);
				UserDatas.setUserId(context, "");
				UserDatas.saveVipDescribe(context, "");
				UserDatas.saveIsVip(context, false);
				code=status;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
