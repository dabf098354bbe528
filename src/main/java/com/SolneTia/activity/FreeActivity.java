/*
 * Shows a free section of five cover slots that switches between books and videos, using items
 * fetched in the background. onCreate builds the views, registers an image cache, creates the
 * downloader and starts GetFreeListThread, which reports back through the handler. On success the
 * handler splits the ten returned items into a book list and a video list and fills the slots with
 * videos first. The two tab buttons recolor the screen and refill the slots from the other list.
 * Tapping a cover opens the video player or the book reader for the BookModel stored as that
 * cover's tag.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.model.BookModel;
import com.SolneTia.thread.GetFreeListThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：免费专区
 */
@SuppressLint("HandlerLeak")
public class FreeActivity extends BaseActivity {
	
	/**
	 * Five cover slots; slot 3 is the centre slot, and the other four are filled in the order 1,
	 * 2, 4, 5.
	 */
	private ImageView cover_image_1,cover_image_2,cover_image_3,cover_image_4,cover_image_5;
	private ImageDownloader downloader;

	private Button free_book_btn,free_video_btn;//书籍、视频
	private ImageView video_identifying;//书籍、视频
	
	private Button free_break;//返回按钮
	
	private TextView free_book_name_1,free_book_name_2,free_book_name_3,free_book_name_4,free_book_name_5;//图书名称

	private View free_top;
	private RelativeLayout top_title_relativelayout;//头布局背景
	private ImageView top_title;//标题
	private ImageView pink_sawtooth;//粉色锯齿

	private RelativeLayout free_relativelayout_1,free_relativelayout_2,free_relativelayout_3,free_relativelayout_4,free_relativelayout_5;
	
	private RelativeLayout free_relativelayout_3_title;//专区标题
	
	/**
	 * Both lists are built only in the handler, and setBookData and setVideoData reorder them in
	 * place.
	 */
	private List<BookModel> freeBookModelList = null;//免费书籍专区
	private List<BookModel> freeVideoModelList = null;//免费视频专区
	/**
	 * Starts as "video" to match the first fill in the handler, so pressing the video tab first
	 * does nothing.
	 */
	private String bookorvideo = "video";//书籍或者视频
	
	/**
	 * Holds the centre item between its removal from a list and its re-adding. onClick also reuses
	 * it for the cover that was tapped.
	 */
	private BookModel removeFreeModel;
	
	/**
	 * Values for msg.what that the handler switches on.
	 */
	public final static  int get_free_list_success = 10001;//获取免费专区成功
	public final static  int get_free_list_error = 10002;//获取免费专区失败
	
	/**
	 * Runs on the thread that created the activity, so it can touch views with the result posted
	 * by GetFreeListThread.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case get_free_list_success://获取免费专区成功
					
				List<BookModel> freeModelList = (List<BookModel>) msg.obj;
				
				// Exactly ten items are required. A null list or any other size shows a toast and
				// closes the screen.
				if(null != freeModelList && freeModelList.size() == 10){
					
					freeBookModelList = new ArrayList<BookModel>();
					freeVideoModelList = new ArrayList<BookModel>();
					
					// Only "0" goes to the book list. Any other value, including null, goes to the
					// video list.
					for (BookModel freeModel : freeModelList){
						if("0".equals(freeModel.getIsPicOrVideo())){
							freeBookModelList.add(freeModel);
						}else{
							freeVideoModelList.add(freeModel);
						}
					}
					
					// Fills the slots with videos first, which agrees with the initial value of
					// bookorvideo.
					setVideoData();
					
				}else{
					
					Toast.makeText(getApplicationContext(), "数据异常，稍后再试...", Toast.LENGTH_LONG).show();
					FreeActivity.this.finish();
				}
					break;
				case get_free_list_error://获取免费专区失败
					
					// On failure the screen stays open and the cover slots keep no data or tags.
					Toast.makeText(getApplicationContext(), "获取失败。。。。。。。", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_activity);
	
		initUi();
		// The cache is registered before the downloader is built and before the fetch starts.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.01f);//内存缓冲区大小；可调节
		ImageLoadManager.instance().addImageCache(cacheParams);//增加内存缓冲
		
		downloader = new ImageDownloader(this);
		// The thread gets the handler and delivers its result as a message to it.
		GetFreeListThread getFreeListThread = new GetFreeListThread(handler);
		getFreeListThread.start();
	}

	
	/**
	 * 填充书籍数据
	 */
	public void setBookData() {

		// At least five items are needed, one for the centre and four for the side slots.
		// Otherwise only a toast is shown and the slots keep what they showed before.
		if(null != freeBookModelList && freeBookModelList.size() >= 5){
			
			BookModel freeModel;
			
			// Finds the item marked "0" as centre, shows it in slot 3 and takes it out of the
			// list. For example, [A, B, C(centre), D, E] becomes [A, B, D, E].
			for(int i = 0; i<freeBookModelList.size();i++){
				
				freeModel = freeBookModelList.get(i);
				
				if(("0").equals(freeModel.getIsCenterPic())){
					
					downloader.loadImage(freeModel.getImg_cover(), cover_image_3);
					// The centre slot shows getSetname, while the side slots show getBookname.
					free_book_name_3.setText(freeModel.getSetname());
					removeFreeModel = freeModel;
					cover_image_3.setTag(freeModel);
					
					freeBookModelList.remove(i);//去除中间封面，还剩：1，2，3，4
				}
			}
			
			// After the removal, indexes 0 to 3 fill slots 1, 2, 4 and 5. In the example that
			// gives A, B, D, E.
			freeModel = freeBookModelList.get(0);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_1);//封面1
			free_book_name_1.setText(freeModel.getBookname());
			cover_image_1.setTag(freeModel);
			
			freeModel = freeBookModelList.get(1);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_2);//封面2
			free_book_name_2.setText(freeModel.getBookname());
			cover_image_2.setTag(freeModel);
			
			freeModel = freeBookModelList.get(2);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_4);//封面4
			free_book_name_4.setText(freeModel.getBookname());
			cover_image_4.setTag(freeModel);
			
			freeModel = freeBookModelList.get(3);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_5);//封面5
			free_book_name_5.setText(freeModel.getBookname());
			cover_image_5.setTag(freeModel);
			
			// The list keeps its size but now ends with the centre item, for example [A, B, D, E,
			// C]. The next call finds C at the end and gives the same layout.
			freeBookModelList.add(removeFreeModel);//再把去除掉的中间封面添加回列表
			
		}else{
			
			Toast.makeText(getApplicationContext(), "数据异常，稍后再试...", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 填充视频数据
	 */
	public void setVideoData() {
		
		if(null != freeVideoModelList && freeVideoModelList.size() >= 5){
			
			BookModel freeModel;
			
			// Works the same way as the book loop, with the same reordering of the list.
			for(int i = 0; i<freeVideoModelList.size();i++){
				
				freeModel = freeVideoModelList.get(i);
				
				if(("0").equals(freeModel.getIsCenterPic())){
					
					downloader.loadImage(freeModel.getImg_cover(), cover_image_3);
					free_book_name_3.setText(freeModel.getSetname());
					removeFreeModel = freeModel;
					// Changes the model object itself before tagging it, so the intent built in
					// onClick carries video type "1" for the centre video.
					freeModel.setVideoType("1");
					cover_image_3.setTag(freeModel);
					
					freeVideoModelList.remove(i);
				}
			}
			
			freeModel = freeVideoModelList.get(0);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_1);//封面1
			free_book_name_1.setText(freeModel.getBookname());
			cover_image_1.setTag(freeModel);
			
			freeModel = freeVideoModelList.get(1);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_2);//封面2
			free_book_name_2.setText(freeModel.getBookname());
			cover_image_2.setTag(freeModel);
			
			freeModel = freeVideoModelList.get(2);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_4);//封面4
			free_book_name_4.setText(freeModel.getBookname());
			cover_image_4.setTag(freeModel);
			
			freeModel = freeVideoModelList.get(3);
			downloader.loadImage(freeModel.getImg_cover(), cover_image_5);//封面5
			free_book_name_5.setText(freeModel.getBookname());
			cover_image_5.setTag(freeModel);
			
			// Puts the centre video back at the end, so the next tab switch finds it again.
			freeVideoModelList.add(removeFreeModel);
			
		}else{
			
			Toast.makeText(getApplicationContext(), "数据异常，稍后再试...", Toast.LENGTH_LONG).show();
		}
		
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Every cover case reads that view's tag. The tag stays null until a fill method sets it,
		// so taps before the data arrive do nothing.
		switch(v.getId()){
			case R.id.top_break://返回按钮
				finish();
				break;
			case R.id.cover_image_1://封面1
				removeFreeModel = (BookModel) cover_image_1.getTag();
				if(null != removeFreeModel){
					Intent cover_image_intent_1;
					// A value of "1" opens the video player and anything else opens the reader.
					// The model goes into the intent as the "bookModel" extra, which putExtra only
					// accepts for a Serializable or Parcelable type.
					if("1".equals(removeFreeModel.getIsPicOrVideo())){
						cover_image_intent_1 = new Intent(this, PlayVideoActivity.class);
						
					}else{
						cover_image_intent_1 = new Intent(this,ReadBookActivity.class);
					}
					cover_image_intent_1.putExtra("bookModel", removeFreeModel);
					startActivity(cover_image_intent_1);
				}
				break;
			case R.id.cover_image_2://封面2
				removeFreeModel = (BookModel) cover_image_2.getTag();
				if(null != removeFreeModel){
					
					Intent cover_image_intent_2;
					if("1".equals(removeFreeModel.getIsPicOrVideo())){
						cover_image_intent_2 = new Intent(this, PlayVideoActivity.class);
						
					}else{
						cover_image_intent_2 = new Intent(this,ReadBookActivity.class);
					}
					cover_image_intent_2.putExtra("bookModel", removeFreeModel);
					startActivity(cover_image_intent_2);
				}
				break;
			case R.id.cover_image_3://中间封面
				
				removeFreeModel = (BookModel) cover_image_3.getTag();
				
				if(null != removeFreeModel){
					
					Intent cover_image_intent_3;
					if("1".equals(removeFreeModel.getIsPicOrVideo())){
						cover_image_intent_3 = new Intent(this, PlayVideoActivity.class);
						
					}else{
						cover_image_intent_3 = new Intent(this,ReadBookActivity.class);
					}
					cover_image_intent_3.putExtra("bookModel", removeFreeModel);
					startActivity(cover_image_intent_3);
				}
				break;
			case R.id.cover_image_4://封面4
				
				removeFreeModel = (BookModel) cover_image_4.getTag();
				
				if(null != removeFreeModel){
					
					Intent cover_image_intent_4;
					if("1".equals(removeFreeModel.getIsPicOrVideo())){
						cover_image_intent_4 = new Intent(this, PlayVideoActivity.class);
						
					}else{
						cover_image_intent_4 = new Intent(this,ReadBookActivity.class);
					}
					cover_image_intent_4.putExtra("bookModel", removeFreeModel);
					startActivity(cover_image_intent_4);
				}
				break;
			case R.id.cover_image_5://封面5
				
				removeFreeModel = (BookModel) cover_image_5.getTag();
				
				if(null != removeFreeModel){
					
					Intent cover_image_intent_5;
					if("1".equals(removeFreeModel.getIsPicOrVideo())){
						cover_image_intent_5 = new Intent(this, PlayVideoActivity.class);
						
					}else{
						cover_image_intent_5 = new Intent(this,ReadBookActivity.class);
					}
					cover_image_intent_5.putExtra("bookModel", removeFreeModel);
					startActivity(cover_image_intent_5);
				}
				break; 
				
			case R.id.free_book_btn://图书
				// This guard stops a refill and recolor when books are already shown.
				if(!"book".equals(bookorvideo)){
					
					bookorvideo = "book";
					
					
					free_book_btn.setBackgroundColor(getResources().getColor(R.color.free_yellow));
					free_video_btn.setBackgroundColor(getResources().getColor(R.color.free_green));
					
					video_identifying.setBackgroundResource(R.drawable.book_identifying);
					
					// The book layout uses orange slot backgrounds and a pink centre title, while
					// the video layout uses blue and violet.
					free_relativelayout_1.setBackgroundColor(getResources().getColor(R.color.free_orange));
					free_relativelayout_2.setBackgroundColor(getResources().getColor(R.color.free_orange));
					free_relativelayout_3.setBackgroundColor(getResources().getColor(R.color.free_orange));
					free_relativelayout_4.setBackgroundColor(getResources().getColor(R.color.free_orange));
					free_relativelayout_5.setBackgroundColor(getResources().getColor(R.color.free_orange));
					free_relativelayout_3_title.setBackgroundColor(getResources().getColor(R.color.free_pink));
					
					// Colors are set before the refill, and the refill reads the book list that
					// the handler built earlier.
					setBookData();
				}
				break;
			case R.id.free_video_btn://视频
				if(!"video".equals(bookorvideo)){
					
					bookorvideo = "video";//视频
					
					free_book_btn.setBackgroundColor(getResources().getColor(R.color.free_green));
					free_video_btn.setBackgroundColor(getResources().getColor(R.color.free_yellow));
					
					video_identifying.setBackgroundResource(R.drawable.video_identifying);
					
					free_relativelayout_1.setBackgroundColor(getResources().getColor(R.color.free_blue));
					free_relativelayout_2.setBackgroundColor(getResources().getColor(R.color.free_blue));
					free_relativelayout_3.setBackgroundColor(getResources().getColor(R.color.free_blue));
					free_relativelayout_4.setBackgroundColor(getResources().getColor(R.color.free_blue));
					free_relativelayout_5.setBackgroundColor(getResources().getColor(R.color.free_blue));
					free_relativelayout_3_title.setBackgroundColor(getResources().getColor(R.color.free_violet));
					
					setVideoData();
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the lists, the centre item and the handler field once the activity is gone.
		super.onDestroy();
		
		freeBookModelList = null;
		freeVideoModelList = null;
		removeFreeModel = null;
		handler = null;
		
		System.gc();
	}
	
	private void initUi(){
		
		// Sets up the header first, including the back button that onClick handles as
		// R.id.top_break.
		setTop();
		
		free_relativelayout_1 = (RelativeLayout) findViewById(R.id.free_relativelayout_1);
		free_relativelayout_2 = (RelativeLayout) findViewById(R.id.free_relativelayout_2);
		free_relativelayout_3 = (RelativeLayout) findViewById(R.id.free_relativelayout_3);
		free_relativelayout_4 = (RelativeLayout) findViewById(R.id.free_relativelayout_4);
		free_relativelayout_5 = (RelativeLayout) findViewById(R.id.free_relativelayout_5);
		
		cover_image_1 = (ImageView) findViewById(R.id.cover_image_1);
		// All five covers, the two tab buttons and the back button use this activity as their
		// listener, and onClick tells them apart by view id.
		cover_image_1.setOnClickListener(this);
		
		cover_image_2 = (ImageView) findViewById(R.id.cover_image_2);
		cover_image_2.setOnClickListener(this);
		
		cover_image_3 = (ImageView) findViewById(R.id.cover_image_3);
		cover_image_3.setOnClickListener(this);
		
		cover_image_4 = (ImageView) findViewById(R.id.cover_image_4);
		cover_image_4.setOnClickListener(this);
		
		cover_image_5 = (ImageView) findViewById(R.id.cover_image_5);
		cover_image_5.setOnClickListener(this);
		
		free_book_name_1 = (TextView) findViewById(R.id.free_book_name_1);
		free_book_name_2 = (TextView) findViewById(R.id.free_book_name_2);
		free_book_name_3 = (TextView) findViewById(R.id.free_book_name_3);
		free_book_name_4 = (TextView) findViewById(R.id.free_book_name_4);
		free_book_name_5 = (TextView) findViewById(R.id.free_book_name_5);
		
		video_identifying = (ImageView) findViewById(R.id.video_identifying);//书籍、视频
		
		free_book_btn = (Button) findViewById(R.id.free_book_btn);
		free_book_btn.setOnClickListener(this);
		
		free_video_btn = (Button) findViewById(R.id.free_video_btn);
		free_video_btn.setOnClickListener(this);
		
		free_relativelayout_3_title = (RelativeLayout) findViewById(R.id.free_relativelayout_3_title);
		
	}
	
	@SuppressLint("NewApi")
	private void setTop(){
		
		// The header is a separate layout, so its children are looked up inside free_top and not
		// in the whole screen.
		free_top = findViewById(R.id.free_top);
		
		free_break = (Button) free_top.findViewById(R.id.top_break);
		// newSelector comes from the base class and builds the normal and pressed background.
		// View.setBackground needs API 16, which is why NewApi is suppressed.
		free_break.setBackground(newSelector(free_break, R.drawable.quit,R.drawable.quit_p));
		free_break.setOnClickListener(this);

		top_title_relativelayout = (RelativeLayout) free_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#97e4ca"));

		top_title = (ImageView) free_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.free_title);

		pink_sawtooth = (ImageView) free_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
	}
}
