/*
 * Asks the is_upadte_apk endpoint for app version records and reports them to the caller's
 * Handler. run builds a signed URL with comefrom=phone, posts it with HttpDownloader, and passes
 * the body to parseApkVersionList, which turns each data entry into an ApkVersionModel. The
 * message carries 10005 with the list, 10006 when parsing returned null, or 1002 when there is no
 * body. Nothing is sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.ApkVersionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsUpdateDownLoadThread extends Thread {

	private Handler handler;
	
	public IsUpdateDownLoadThread(Handler handler){
		this.handler=handler;
	}
	
	@Override
	public void run() {
		if(Configs.isConnectNet){
			String url="";
			
			// The sign depends only on constants, so the request URL is the same on every call.
			String sign=Utils.MD5("mainis_upadte_apk"+Utils.MD5("testphone"));
			url="/"+sign+"/?comefrom=phone";
			url="http://api.service.example/m/main/is_upadte_apk"+url;
			HttpDownloader httpDownloader=new HttpDownloader();
			Message msg=Message.obtain();
			String res=httpDownloader.readContentFromPost(url);
			List<ApkVersionModel> apkVersionModels;
			if(res!=null){
				apkVersionModels=parseApkVersionList(res);
				// Only a non-null list is attached; with 10006, obj stays unset.
				if (apkVersionModels==null) {
					msg.what=10006;
				}
				else {
					msg.obj=apkVersionModels;
					msg.what=10005;
				}
				
			}
			else{
				msg.what=1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}
	
    /**
     * Returns null for a missing or non-"200" status. Each data element becomes one model that
     * takes the string values of apkid, apkversion, apkdownurl and isupdate when they are present.
     * A JSONException returns the entries added before it.
     */
    public List<ApkVersionModel> parseApkVersionList(String jsonStr){
        List<ApkVersionModel> list=new ArrayList<ApkVersionModel>();
        try {
			JSONObject jsonObject=new JSONObject(jsonStr);
			if(jsonObject.has("status")&&jsonObject.getString("status").equals("200")){
				if(jsonObject.has("status")&&jsonObject.getString("status").equals("005")){
					list=null;
				}
				else{
					JSONArray array=jsonObject.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						ApkVersionModel apkVersionModel=new ApkVersionModel();
						JSONObject json=array.getJSONObject(i);
						
						if (json.has("apkid")) {
							apkVersionModel.setApkId(json.getString("apkid"));
						}
						if (json.has("apkversion")) {
							apkVersionModel.setApkVersion(json.getString("apkversion"));
						}
						if (json.has("apkdownurl")) {
							apkVersionModel.setApkdownurl(json.getString("apkdownurl"));
						}
						if (json.has("isupdate")) {
							apkVersionModel.setIsUpdate(json.getString("isupdate"));
						}
						list.add(apkVersionModel);
					}
				}
			}
			else{
				list=null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return list;
    }
}
