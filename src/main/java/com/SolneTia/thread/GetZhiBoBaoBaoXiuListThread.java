/*
 * Fetches one page of live-show entries from the zb_list endpoint on a background thread and
 * reports the outcome to the caller's Handler. run builds a signed URL from typeid, page and
 * pagesize, posts it through HttpDownloader, hands the body to parseList and maps the result to a
 * message code. The parsed list travels in msg.obj. Nothing is sent while Configs.isConnectNet is
 * false.
 */
package com.SolneTia.thread;

import android.os.Handler;
import android.os.Message;

import com.SolneTia.Utils.Configs;
import com.SolneTia.Utils.HttpDownloader;
import com.SolneTia.Utils.Utils;
import com.SolneTia.model.ZbBaoBaoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播宝宝秀
 *
 */
public class GetZhiBoBaoBaoXiuListThread extends Thread {

	private int page;
	private int pagesize;
	private Handler handler;
	private String typeid;
	public GetZhiBoBaoBaoXiuListThread(Handler handler,int page,int pagesize,String typeid){
		this.page=page;
		this.pagesize=pagesize;
		this.handler=handler;
		this.typeid=typeid;
	}
	
	@Override
	public void run() {
		if(Configs.isConnectNet){
			String url="";
			// The sign segment is built only from constant strings, so it is identical for every
			// type and page.
			String sign=Utils.MD5("mainzb_list"+Utils.MD5("testaction"));
			url="/"+sign+"/?action=action&vtype="+this.typeid+"&page="+page+"&page_size="+pagesize;
			url="http://api.service.example/m/main/zb_list"+url;
			HttpDownloader httpDownloader=new HttpDownloader();
			Message msg=Message.obtain();
			String res=httpDownloader.readContentFromPost(url);
			if(res!=null){
				List<ZbBaoBaoModel> dlist=parseList(res);
				if(dlist!=null){
					
					// Page 0 yields 1001 and any other page yields 1003; for example, page 2 gives
					// 1003.
					if(page==0){
						msg.what=1001;
					}
					else{
						msg.what=1003;
					}
				}
				else{
                   msg.what=1004;	
				}
				// In the 1004 case this stores null, so obj holds a list only for codes 1001 and
				// 1003.
				msg.obj=dlist;
			}
			else{
				msg.what=1002;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}
	
    /**
     * Returns null when status is absent or is not "200". Otherwise it returns one ZbBaoBaoModel
     * per data element, and fields whose keys are missing stay unset. A JSONException stops
     * parsing and returns the items added so far, possibly none, rather than null.
     */
    public List<ZbBaoBaoModel> parseList(String jsonStr){
        List<ZbBaoBaoModel> list=new ArrayList<ZbBaoBaoModel>();
        try {
			JSONObject jsonObject=new JSONObject(jsonStr);
			if(jsonObject.has("status")&&jsonObject.getString("status").equals("200")){
				if(jsonObject.has("status")&&jsonObject.getString("status").equals("005")){
					list=null;
				}
				else{
					JSONArray array=jsonObject.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						ZbBaoBaoModel model=new ZbBaoBaoModel();
						JSONObject json=array.getJSONObject(i);
						
						if (json.has("id")) {
							model.setId(json.getString("id"));
						}
						if (json.has("vname")) {
							model.setVname(json.getString("vname"));
						}
						if (json.has("vpic")) {
							model.setVpic(json.getString("vpic"));
						}
						if (json.has("urllink")) {
							model.setUrllink(json.getString("urllink"));
						}
						if (json.has("vtype")) {
							model.setVtype(json.getString("vtype"));
						}
						list.add(model);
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
