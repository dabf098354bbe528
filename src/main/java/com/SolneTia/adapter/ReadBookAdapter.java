/*
 * Pages through pathlist with one zoomable PhotoView per entry, running each stored string through
 * DES.decode and loading the result with Glide when its page is instantiated.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.SolneTia.ImageZoom.PhotoView;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.DES;
import com.SolneTia.activity.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReadBookAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> pathlist;
	private ImageDownloader downloader;
	private DES des;
	public ReadBookAdapter(List<String> pathlist, Context c) {
		this.pathlist = pathlist;
		mContext = c;
		des=new DES() ;
		downloader =new ImageDownloader(c);
		downloader.setLoadingImage(R.drawable.book_default_bg);
	}
	
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
	  // With a single page, the view is left in the container instead of being removed.
	  if (getCount() > 1) {
		  container.removeView((View)object);		  
	  }
  }
		 
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
	  	// A new PhotoView is made per instantiated page, and isViewFromObject relies on that same
	  	// view being returned as the page key.
	  	PhotoView iv = new PhotoView(mContext);  
	  	String urlString=pathlist.get(position);
	  	urlString=DES.decode(urlString);
	  	Glide.with(mContext).load(urlString).into(iv);
	  	container.addView(iv);
	  	return iv;
  }
		 
  @Override
  public int getCount() {
	  return null != pathlist ? pathlist.size() : 0;
  }
		 
  @Override
  public boolean isViewFromObject(View view, Object object) {
	  return view == object;
  }
}
