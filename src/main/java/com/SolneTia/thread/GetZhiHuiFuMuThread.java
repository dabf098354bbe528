/*
 * Fetches a page of articles of a given type from the get_zhfm_list_by_type endpoint and reports
 * the outcome to the caller's Handler. run signs and builds the URL, posts it with HttpDownloader,
 * and converts the body with parseList into ZhiHuiFuMuModel items. It then picks a message code
 * from the page and the parse result. No message is sent while Configs.isConnectNet is false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.ZhiHuiFuMuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 获取智慧妇幼数据
 *
 */
public class GetZhiHuiFuMuThread extends Thread {

	private Handler handler;
	private String type;
	private int page;
	private int pagesize;
	
	public GetZhiHuiFuMuThread(Handler handler,String type,int page,int pagesize){
		this.handler=handler;
		this.type=type;
		this.page=page;
		this.pagesize=pagesize;
	}
	
	
	@Override
	public void run() {
		if (Configs.isConnectNet) {
			String url="";
			
			// The page number is mixed into the inner hash, so each page produces a different sign
			// segment.
			String sign=Utils.MD5("mainget_zhfm_list_by_type"+Utils.MD5("test"+page));
			url="/"+sign+"/?type="+type+"&page="+page+"&page_size="+pagesize;
			url="http://api.service.example/m/main/get_zhfm_list_by_type"+url;
			HttpDownloader httpDownloader=new HttpDownloader();
			Message msg=Message.obtain();
			String res=httpDownloader.readContentFromPost(url);
			if (res!=null) {
				List<ZhiHuiFuMuModel> list= parseList(res);
				if(list!=null){
					// Page 0 gives 1001 and later pages give 1003. A null parse gives 1004, and a
					// missing body gives 1002.
					if (page==0) {
						msg.what=1001;
					}
					else {
						msg.what=1003;
					}
				}
				
				else {
					msg.what=1004;
				}
				// In the 1004 case this attaches null.
				msg.obj=list;
			}
			else {
				msg.what=1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}
	/**
	 * 根据api解析json字符串
	 * @param jsonStr
	 * @return
	 */
	public List<ZhiHuiFuMuModel> parseList(String jsonStr){
		// The keys read below are capitalised (Id, Title, UrlLink, UrlPic), so lowercase keys in a
		// response leave the fields unset.
		List<ZhiHuiFuMuModel> list=new ArrayList<ZhiHuiFuMuModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing or non-"200" status makes the result null. A JSONException midway returns
			// the items parsed before it.
			if (jsonObject.has("status")&&jsonObject.getString("status").equals("200")) {
				if(jsonObject.has("status")&&jsonObject.getString("status").equals("005")){
					list = null;
				}
				else{
					JSONArray array=jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						ZhiHuiFuMuModel modle=new ZhiHuiFuMuModel();
						JSONObject json=array.getJSONObject(i);
						if (json.has("Id")) {
							modle.setId(json.getString("Id"));
						}
						if (json.has("Title")) {
							modle.setTitle(json.getString("Title"));
						}
						if (json.has("UrlLink")) {
							modle.setUrlLink(json.getString("UrlLink"));
						}
						if (json.has("UrlPic")) {
							modle.setUrlPic(json.getString("UrlPic"));
						}
						
						list.add(modle);
					}
				}
			}
			else {
				list=null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	

}
