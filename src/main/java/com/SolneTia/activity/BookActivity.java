/*
 * Shows a paged grid of books for one classify key and age, fetched page by page on a
 * GetBookListThread that replies through handler with one of four message codes. onCreate reads
 * classify and age from the launching intent, picks the title image and classifyName from the
 * static maps, and requests page 0. The age buttons restart the list from page 0 through
 * startThread, and scrolling idle onto the last cell requests the next page. A trailing null entry
 * in bookModels is the load-more cell, which the scroll listener removes before each next-page
 * request.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.R;
import com.SolneTia.adapter.BookAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetBookListThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BookActivity extends BaseActivity {
	
	/**
	 * Number of books asked for per request; a reply with at least this many entries is taken to
	 * mean another page may follow.
	 */
	public static final  int pageSize = 20;
	private BookAdapter  adapter;
	private List<BookModel > bookModels = null ;
	private ImageDownloader downloader ;
	
	/**
	 * Request parameters sent with every fetch; onCreate overwrites both from the intent extras,
	 * and the age buttons change age afterwards.
	 */
	private String age = "11" ;
	private String classify = "-1";
	/**
	 * Zero-based index of the last page requested; the scroll listener increments it before a
	 * next-page request and a get_book_error reply steps it back, so a retry asks for the same
	 * page.
	 */
	private  int page = 0 ;
	/**
	 * Classify key to title drawable; a key with no entry leaves the title image as the layout set
	 * it.
	 */
	private static Map<String, Integer > classifyMap = new HashMap<String, Integer>();
	/**
	 * Classify key to the display name passed to every fetch as classifyName; an unknown key keeps
	 * the default "-1" below.
	 */
	private static Map<String, String > classifyNameMap;
	
	private String classifyName = "-1" ;
	
	
	/**
	 * Set only from the first-page reply, true when it held a full pageSize list; the scroll
	 * listener requires it before any next-page fetch.
	 */
	private  boolean  isDownload = true ;
	/**
	 * Cleared in onCreate and before a next-page request, set again by every handler outcome;
	 * while false the age buttons are ignored and no next page is requested.
	 */
	private  boolean  isOperation = true ;
	
	private GridView book_gv ;
	private  ImageView  classify_title ;
	
	private XiaobenxiongProgressDialog  loading_dialog ;
	
	private  Button  book_break ;
	private  Button  first_order ;
	private  Button  second_stage ; 
	private  Button  third_stage ; 
	private  Button  fourth_stage ; 
	private  Button  fifth_stage ;
	
	static {
		// Both maps share the same six keys; "-1" is the key BookClassifyActivity sends for its
		// age entry, paired here with the age title.
		classifyMap.put("2317", R.drawable.language_title);
		classifyMap.put("2319", R.drawable.art_title);
		classifyMap.put("2320", R.drawable.society_title);
		classifyMap.put("2321", R.drawable.science_title);
		classifyMap.put("2322", R.drawable.health_title);
		classifyMap.put("-1", R.drawable.age_title);
		
		classifyNameMap = new HashMap<String, String>();
		classifyNameMap.put("2317", "语言");
		classifyNameMap.put("2319", "艺术");
		classifyNameMap.put("2320", "社会");
		classifyNameMap.put("2321", "科学");
		classifyNameMap.put("2322", "健康");
		classifyNameMap.put("-1", "年龄");
	}
	/**
	 * Codes the handler switches on via msg.what; for the two success codes it reads msg.obj as a
	 * List<BookModel>.
	 */
	public static final int get_book_success = 1001; 
	public static final int get_book_error = 1002; 
	public static final int get_add_book_success = 1003; 
	public static final int get_data_is_null = 1004; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_activity);
		
		// Views must exist before the intent is read, because the title image is set on
		// classify_title just below.
		initView();
		
		// getStringExtra gives null for a missing extra, so classify and age then become null and
		// neither map lookup matches.
		Intent intent = getIntent() ;
		if(intent != null ){
			classify = intent.getStringExtra("classify");
			age = intent.getStringExtra("age");
		}
		if(classifyMap.containsKey(classify)){
			int classifyTitle = classifyMap.get(classify);
			classify_title.setBackgroundResource(classifyTitle);
		}
		
		if(classifyNameMap.containsKey(classify)){
			classifyName = classifyNameMap.get(classify);
		}
		
		
		isOperation = false ;
		progressBarShow();
		// Asks for page 0 with pageSize entries; the reply comes back through handler on the main
		// thread.
		GetBookListThread  bookListThread = new GetBookListThread(handler, classify, age, page, pageSize, classifyName);
		bookListThread.start();
		
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		// Image loader shared with every BookAdapter built in the handler; the scroll listener and
		// handler pause and resume its work.
		downloader = new ImageDownloader(this, 300); 
		downloader.setLoadingImage(R.drawable.book_default_bg);
		
		book_break = (Button) findViewById(R.id.book_break);
		book_break.setBackground(newSelector(book_break, R.drawable.quit,	R.drawable.quit_p));
		book_break.setOnClickListener(this);
		
		book_gv = (GridView) findViewById(R.id.book_gv);
		book_gv.setOnScrollListener(onScrollListener);
		
		book_gv.setOnItemClickListener(itemClickListener);
		
		first_order = (Button) findViewById(R.id.first_order);
		first_order.setOnClickListener(this);
		// Each age button's tag holds the age it sends; onClick compares it with the current age,
		// so pressing the selected button again reloads nothing.
		first_order.setTag("11");
		
		second_stage = (Button) findViewById(R.id.second_stage);
		second_stage.setOnClickListener(this);
		second_stage.setTag("13");
		
		third_stage = (Button) findViewById(R.id.third_stage);
		third_stage.setOnClickListener(this);
		third_stage.setTag("14");
		
		
		fourth_stage = (Button) findViewById(R.id.fourth_stage);
		fourth_stage.setOnClickListener(this);
		fourth_stage.setTag("15");
		
		fifth_stage = (Button) findViewById(R.id.fifth_stage);
		fifth_stage.setOnClickListener(this);
		fifth_stage.setTag("1");
		
		classify_title = (ImageView) findViewById(R.id.classify_title);
	}
	
	/**
	 * Restarts the list from page 0 for the current classify and age; the grid stays hidden until
	 * a non-empty get_book_success reply shows it with a new adapter.
	 */
	private void  startThread(){
		
		progressBarShow();
		book_gv.setVisibility(View.GONE);
		page = 0 ;
		GetBookListThread  getBookListThread = new GetBookListThread(handler, classify, age, page, pageSize, classifyName);
		getBookListThread.start();
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button still responds while isOperation is false.
		if(isOperation ||  v.getId() == R.id.book_break){
			switch (v.getId()) {
			case R.id.book_break:
				Intent intent = new Intent(this , BookClassifyActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.first_order:
				String  tgaAge = (String) first_order.getTag();
				// A tag equal to the current age means this button is already selected. Otherwise
				// it gets its _p image, the other four their normal image, and the list restarts;
				// the four cases below follow the same pattern.
				if(tgaAge != null && !age.equals(tgaAge)){
					age = tgaAge ;
					first_order.setBackgroundResource(R.drawable.first_order_p);
					second_stage.setBackgroundResource(R.drawable.second_stage);
					third_stage.setBackgroundResource(R.drawable.third_stage);
					fourth_stage.setBackgroundResource(R.drawable.fourth_stage);
					fifth_stage.setBackgroundResource(R.drawable.fifth_stage);
					startThread();
				}
				break;
			case R.id.second_stage:
				 tgaAge = (String) second_stage.getTag();
				if(tgaAge != null && !age.equals(tgaAge)){
					age = tgaAge ;
					first_order.setBackgroundResource(R.drawable.first_order);
					second_stage.setBackgroundResource(R.drawable.second_stage_p);
					third_stage.setBackgroundResource(R.drawable.third_stage);
					fourth_stage.setBackgroundResource(R.drawable.fourth_stage);
					fifth_stage.setBackgroundResource(R.drawable.fifth_stage);
					startThread();
				}
				break;
			case R.id.third_stage:
				tgaAge = (String) third_stage.getTag();
				if(tgaAge != null && !age.equals(tgaAge)){
					age = tgaAge ;
					first_order.setBackgroundResource(R.drawable.first_order);
					second_stage.setBackgroundResource(R.drawable.second_stage);
					third_stage.setBackgroundResource(R.drawable.third_stage_p);
					fourth_stage.setBackgroundResource(R.drawable.fourth_stage);
					fifth_stage.setBackgroundResource(R.drawable.fifth_stage);
					startThread();
				}
				break;
			case R.id.fourth_stage:
				tgaAge = (String) fourth_stage.getTag();
				if(tgaAge != null && !age.equals(tgaAge)){
					age = tgaAge ;
					first_order.setBackgroundResource(R.drawable.first_order);
					second_stage.setBackgroundResource(R.drawable.second_stage);
					third_stage.setBackgroundResource(R.drawable.third_stage);
					fourth_stage.setBackgroundResource(R.drawable.fourth_stage_p);
					fifth_stage.setBackgroundResource(R.drawable.fifth_stage);
					startThread();
				}
				break;
				
			case R.id.fifth_stage:
				tgaAge = (String) fifth_stage.getTag();
				if(tgaAge != null && !age.equals(tgaAge)){
					age = tgaAge ;
					first_order.setBackgroundResource(R.drawable.first_order);
					second_stage.setBackgroundResource(R.drawable.second_stage);
					third_stage.setBackgroundResource(R.drawable.third_stage);
					fourth_stage.setBackgroundResource(R.drawable.fourth_stage);
					fifth_stage.setBackgroundResource(R.drawable.fifth_stage_p);
					startThread();
				}
				break;
				
			default:
				break;
		}
	}
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it uses that thread's
	 * looper and replies from the fetch thread can touch views here.
	 */
	Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// onDestroy released the screen; a reply that arrives later is dropped.
			if(handler == null){
				return;
			}
			switch (msg.what) {
			case get_book_success:
				isOperation = true ;
				// First-page reply: only a non-empty list replaces the adapter, hides the loading
				// dialog and shows the grid.
				bookModels =(List<BookModel>) msg.obj;
				if(bookModels != null && ! (bookModels.size() ==0)){
					
					// With pageSize 20, a 20-book reply gets a trailing null (21 cells) and paging
					// stays on; a 12-book reply turns paging off and gets no null.
					if(bookModels.size() >= pageSize){
						isDownload = true;
						// null entry stands for the "load more" item, removed before the next page is fetched
						bookModels.add(null);
					}else{
						
						isDownload = false ;
					}
					
					adapter = new BookAdapter(getApplicationContext(), downloader, bookModels);
					book_gv.setAdapter(adapter);
					progressBarHide();
					book_gv.setVisibility(View.VISIBLE);
				}
				break;
		    case get_book_error:
		    	// Resumes image work that the scroll listener paused when it asked for the page.
		    	downloader.setPauseWork(false);
		    	isOperation = true ;
		    	// A failed page fetch gets its placeholder back and the same page is asked for again.
		    	if(page > 0){
		    		page -- ;
		    		bookModels.add(null);
		    	}
				// adapter is still null when the very first request fails.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
            case get_add_book_success:
            	isOperation = true ;
            	// Next-page reply: its books are appended after the last real book, since the
            	// scroll listener already removed the old trailing null.
            	List<BookModel> models = (List<BookModel>) msg.obj;
            	if(models != null ){
            		// A short page tells the adapter no more pages exist; the scroll listener
            		// checks adapter.isFlg() before fetching again.
            		if(models.size() < pageSize){
            			adapter.setFlg(false);
            		}
        			for(BookModel b : models){
    					bookModels.add(b);
    				}
            	}
            	// Example: 20 books plus a full page of 20 gives 40, so a new null is appended as
            	// the next load-more cell.
            	if(bookModels.size() >= pageSize){
            		bookModels.add(null);
    			}
            	
            	downloader.setPauseWork(false);
				adapter.notifyDataSetChanged();
				break;
			case get_data_is_null:
				downloader.setPauseWork(false);
				isOperation = true ;
				// No further page: the placeholder comes back and paging stops.
				if(page > 0){
					adapter.setFlg(false);
					bookModels.add(null);
				}
				progressBarHide();
				Toast.makeText(getApplicationContext(),"这个分类下暂时没有图书哦..", Toast.LENGTH_SHORT).show();
				break;
            default:
				break;
			}
		}
	};
	
	OnItemClickListener   itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Grid positions index straight into bookModels, the same list the adapter was built
			// with.
			BookModel bookModel = bookModels.get(position);
			if (bookModel == null) return; // the "load more" cell
			Intent  intent = new Intent(BookActivity.this , ReadBookActivity.class);
			intent.putExtra("bookModel", bookModel);
			startActivity(intent);
		}
	};
	
	
	OnScrollListener  onScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading pauses only during a fling and resumes on touch scrolling or idle.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				downloader.setPauseWork(true);
			} else {
				downloader.setPauseWork(false);
			}
			// A next page is fetched only when no request is running, the first page was full, the
			// grid is idle with its last cell visible, and the adapter still allows more pages.
			if (isOperation && isDownload && scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1  && adapter.isFlg()) {
				// Image work stays paused until the handler's reply resumes it.
				downloader.setPauseWork(true);
				isOperation = false;
				page ++;
				if(bookModels != null){
					// Drops the trailing null so the new page's books follow the last real book;
					// the handler appends a new null when needed.
					bookModels.remove(bookModels.size() -1);
				}
                GetBookListThread  bookListThread = new GetBookListThread(handler, classify, age, page, pageSize, classifyName);
				bookListThread.start();
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list and adapter along with handler once the screen is destroyed.
		adapter = null ;
		bookModels = null ;
		handler = null ;
		System.gc();
	}
	
	
	private void progressBarHide(){
		// loading_dialog is null until the first progressBarShow.
		if(loading_dialog != null){
			loading_dialog.dismiss();
		}
	}
	private void progressBarShow(){
		// Each call builds a new dialog and keeps only the latest in loading_dialog, so
		// progressBarHide dismisses just that one.
		loading_dialog = new XiaobenxiongProgressDialog(this, "正在加载中.........", R.anim.frame_meituan);
		loading_dialog.show();
	}
}
