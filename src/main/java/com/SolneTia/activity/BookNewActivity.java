/*
 * Shows the books of one top-level section in a grid, with a side list of that section's
 * categories. onCreate starts a thread that fetches the categories. Its get_book_class_success
 * message selects the first category and starts a second thread for page 0 of that category's
 * books. Every later result arrives as a message on the handler, on the main thread. The handler,
 * the scroll listener and the category listener share page, codevalue, bookModels and the flags
 * isOperation and isDownload, which together allow only one next-page request at a time. A full
 * page ends with a null cell that marks where the next page will load.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.adapter.BookAdapter;
import com.SolneTia.adapter.BookClassAdapter;
import com.SolneTia.model.BookClassModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetBookNewClass;
import com.SolneTia.thread.GetBookNewThtead;

import java.util.List;

/**
 * 图书列表页面
 * 
 */
public class BookNewActivity extends BaseActivity
{
	
	/**
	 * Number of books asked for per request; a result with at least this many items is taken to
	 * mean another page may follow.
	 */
	public static final int pageSize = 40;
	
	/**
	 * Message codes matched against msg.what in the handler; the request threads send them back
	 * with their results in msg.obj.
	 */
	public static final int get_book_success = 0x3e9;
	
	public static final int get_book_error = 0x3ea;
	
	public static final int get_add_book_success = 0x3eb;
	
	public static final int get_data_is_null = 0x3ec;
	
	public static final int get_book_class_success = 0x271b;
	
	/**
	 * Grid data shared with the adapter. get_book_success replaces the whole list and builds a new
	 * adapter, while the other messages change it in place and notify the adapter.
	 */
	private List<BookModel> bookModels = null;
	
	private BookAdapter adapter;
	
	private GridView book_gv;
	
	private List<BookClassModel> catelist ;

	private XiaobenxiongProgressDialog loading_dialog;
	
	private ImageDownloader downloader;
	
	/**
	 * Zero-based index of the last page requested for the current category; a category tap resets
	 * it to 0 and a failed next-page request steps it back.
	 */
	private int page = 0;
	
	/**
	 * Cleared when a first page comes back shorter than pageSize or empty, which stops the scroll
	 * listener from asking for more.
	 */
	private boolean isDownload = true;
	
	/**
	 * False while a next-page request is in flight; each result message sets it back, so a second
	 * idle scroll at the bottom does not send a duplicate request.
	 */
	private boolean isOperation = true;
	
	// 上次点的哪个分类
	private int last_item = -1; 
	
	// 是否是第一次点击分类列表
	private boolean isCateFirst = true;
	
	private ListView list_v;	// 分类列表
	
	private BookClassAdapter mAdapterCate;
	
	/**
	 * Section number from the caller, as a string; both request threads receive it, and
	 * setTitlePic uses it to pick the title image.
	 */
	private String classify = "1";
	
	// 分类编号
	private String codevalue = "";
	
	// 顶部title
	private View top;
	private RelativeLayout top_title_relativelayout;
	private ImageView top_title;
	private Button btn_au_quit;
	private ImageView pink_sawtooth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_new_activity);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
        cacheParams.setMemCacheSizePercent(0.01f);
        ImageLoadManager.instance().addImageCache(cacheParams);
        downloader = new ImageDownloader(this,300);
        downloader.setLoadingImage(R.drawable.book_default_bg);
		Intent intent = getIntent();
		if(intent != null)
		{
			// A caller that sends the extra overrides the default section "1".
			classify = intent.getStringExtra("classify");
		}
		initView();
		progressBarShow();
		// The dialog stays up until the category result arrives; books are requested only from
		// that handler branch, so categories always load first.
		GetBookNewClass bcThread = new GetBookNewClass(handler,classify);
		bcThread.start();
	}
	
	
	/**
	 * 请求图书列表
	 * 
	 * @param nowpage
	 * @param nowcodevalue
	 */
	private void setBookList(int nowpage,String nowcodevalue)
	{
		// Every call starts a new thread whose result comes back through handler; nothing here
		// cancels an earlier request that is still running.
		GetBookNewThtead getbooklist = new GetBookNewThtead(handler,nowcodevalue,nowpage,pageSize,classify);
		getbooklist.start();
	}
	
	/**
	 * 动画效果
	 */
	private void startLayoutAnim()
	{
		// Category rows slide in with slide_up in list order; setDelay(1) starts each row one full
		// animation duration after the previous one.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		lac.setDelay(1);
		list_v.setLayoutAnimation(lac);
	}
	
	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initView()
	{
		setTop();
	
		//分类列表点击事件
		list_v = (ListView) findViewById(R.id.id_pc_listview_cate);
		// The listeners are set here, but the adapters are set later, from the handler, once data
		// arrives.
		list_v.setOnItemClickListener(MyCateOnItemClickListener);
	
		book_gv = (GridView)findViewById(R.id.book_gv);
		book_gv.setOnScrollListener(onScrollListener);
		book_gv.setOnItemClickListener(itemClickListener);
	}
	
	@SuppressLint("NewApi")
	private void setTop()
	{
		top = findViewById(R.id.book_new_top);
		btn_au_quit=(Button) (top.findViewById(R.id.top_break));
		btn_au_quit.setBackground(newSelector(btn_au_quit,R.drawable.quit,R.drawable.quit_p));
		// The back button routes to onClick, which finishes the activity for any view.
		btn_au_quit.setOnClickListener(this);
		top_title_relativelayout = ((RelativeLayout) top.findViewById(R.id.top_title_relativelayout));
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#ff7181"));
		
		top_title=(ImageView) top.findViewById(R.id.top_title);
		setTitlePic(classify);
		pink_sawtooth = (ImageView)top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.yellow_sawtooth);
	}
	
	/**
	 * Maps sections 1 to 8 onto title images; any other number leaves the layout's image in place,
	 * and a non-numeric string makes Integer.valueOf throw NumberFormatException.
	 */
	private void setTitlePic(String classify)
	{
		switch (Integer.valueOf(classify))
		{
		case 1:
			top_title.setImageResource(R.drawable.bct1);
			break;
			
		case 2:
			top_title.setImageResource(R.drawable.bct2);
			break;
			
		case 3:
			top_title.setImageResource(R.drawable.bct3);
			break;
			
		case 4:
			top_title.setImageResource(R.drawable.bct4);
			break;
			
		case 5:
			top_title.setImageResource(R.drawable.bct5);
			break;
			
		case 6:
			top_title.setImageResource(R.drawable.bct6);
			break;
			
		case 7:
			top_title.setImageResource(R.drawable.bct7);
			break;
			
		case 8:
			top_title.setImageResource(R.drawable.bct8);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so its branches run there and can touch views and the shared
	 * list without locking.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case get_book_success:
				isOperation = true;
				bookModels = (List<BookModel>)msg.obj;
				// A missing first page returns here, before the adapter or the dialog is touched. An
				// empty one empties the grid.
				if(bookModels == null)
					return;
				// Example: a page of 40 gets a null at index 40, giving 41 cells; a page of 25
				// keeps 25 cells and turns further loading off.
				if(bookModels.size() >= pageSize)
				{
					isDownload = true;
					bookModels.add(null);
				} 
				else
					isDownload = false;
				// A new adapter is built for every first page, so switching category drops the
				// previous category's list entirely.
				adapter = new BookAdapter(getApplicationContext(),downloader,bookModels);
				book_gv.setAdapter(adapter);
				progressBarHide();
				book_gv.setVisibility(View.VISIBLE);
				break;
				
			case get_add_book_success:
				isOperation = true;
				// The scroll listener already removed the old trailing null, so the new books
				// continue directly after the last real one.
				List<BookModel> models =(List<BookModel>)msg.obj;
				if(models != null )
				{
					// A short page turns the adapter flag off, and the scroll listener checks that
					// flag before asking again.
					if(models.size()<pageSize)
					{
						adapter.setFlg(false);
					}
					for(BookModel b: models)
					{
						bookModels.add(b);
					}
				} 
				// Example: 40 books plus 15 new gives 55, still at least pageSize, so a null is
				// appended again, making 56 cells; with the flag off, no further request is sent.
				if(bookModels.size()>=pageSize)
				{
					bookModels.add(null);
				}
				// Resumes the image work that the scroll listener paused when it sent this
				// request.
				downloader.setPauseWork(false);
				adapter.notifyDataSetChanged();
				break;
				
			case get_book_error:
				// Image work paused for the request is resumed and requests are allowed again. A
				// failed next page gets its trailing null back and is asked for again.
				downloader.setPauseWork(false);
				isOperation = true;
				if(page > 0)
				{
					page--;
					bookModels.add(null);
				}
				if(adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			case get_data_is_null:
				downloader.setPauseWork(false);
				isOperation = true;
				// No further page: the trailing null comes back and paging stops. No first page:
				// the previous category's books leave the grid.
				if(page > 0)
				{
					adapter.setFlg(false);
					bookModels.add(null);
				}
				else if(adapter != null)
				{
					isDownload = false;
					bookModels.clear();
					adapter.notifyDataSetChanged();
				}
				progressBarHide();
				Toast.makeText(getApplicationContext(), "暂时没有图书哦..", Toast.LENGTH_SHORT).show();
				break;
			case get_book_class_success :
				catelist = (List<BookClassModel>) msg.obj;
				mAdapterCate = new BookClassAdapter(getApplicationContext(),catelist,list_v);
				list_v.setAdapter(mAdapterCate);
				startLayoutAnim();
				// The first category is highlighted only through its model flag; its books are
				// requested with the current page, which is 0 at start.
				catelist.get(0).setBgChange(true);
				codevalue = catelist.get(0).getCodeValue();
				setBookList(page, codevalue);
				progressBarHide();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * A tap highlights the row, restarts at page 0 and requests that category; the answer replaces
	 * the grid through get_book_success or get_data_is_null.
	 */
	AdapterView.OnItemClickListener MyCateOnItemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override   
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) 
		{
			setCateListViewBg(position);
			page=0;
			codevalue = catelist.get(position).getCodeValue();
			setBookList(page, codevalue);
		}
	};
	
	/**
	 * 图书信息的点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			
			// The position indexes bookModels directly, because the adapter was built on this same
			// list.
			BookModel bookModel = bookModels.get(position);
			if (bookModel == null) return; // the "load more" cell
			Intent intent = new Intent(BookNewActivity.this,ReadBookActivity.class);
			// The whole model is passed as the "bookModel" extra, so BookModel must be a type an
			// Intent can carry.
			intent.putExtra("bookModel", bookModel);
			startActivity(intent);
		}
	};
	
	/**
	 * 图书翻页  滑动停止和滑动事件
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// Image loading pauses only during a fling; touch scrolling and idle resume it.
			if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING)
			{
				downloader.setPauseWork(true);
			}
			else
			{
				downloader.setPauseWork(false);
			}
			// The next page loads only when no request is running, more pages may exist, the grid
			// has stopped with its last cell (the null placeholder) visible, and the adapter flag
			// is still on.
			if(isOperation&&isDownload&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1&&adapter.isFlg())
			{
				// Image work stays paused until a result message resumes it.
				downloader.setPauseWork(true);
				isOperation = false;
				page++;
				if(bookModels!=null)
					bookModels.remove(bookModels.size()-1);
				setBookList(page, codevalue);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
		}
		
	};
	
	 /**
     * 使条目背景变色
     * 
     * @param positionInAdapter
     *            数据源中元素下标
     */
	@SuppressWarnings("deprecation")
	private void setCateListViewBg(int positionInAdapter)
    {
		// All model flags are cleared and only the tapped one set, so exactly one category carries
		// the flag.
		for (int i=0;i<catelist.size();i++)
		{
			catelist.get(i).setBgChange(false);
		}
		 catelist.get(positionInAdapter).setBgChange(true);
    	
        // 数据源中元素的下标是否在listview展示内
        if (positionInAdapter >= list_v.getFirstVisiblePosition()
                && positionInAdapter <= list_v.getLastVisiblePosition())
        {
            // getChildAt counts only rows on screen, so the adapter position becomes a child
            // index. Example: first visible 3, tap 5 gives child 2. For rows off screen, only the
            // model flag changes.
            int positionInListView = positionInAdapter
                    - list_v.getFirstVisiblePosition();
            
            // 第一次点击时先恢复第一条的背景
            if(isCateFirst)
            {
            	// Child 0 is reset once, on the first tap, because the first category started
            	// highlighted.
            	TextView item = (TextView) list_v.getChildAt(
                        0).findViewById(R.id.id_pc_cate_item_textview);
            	item.setBackgroundResource(R.drawable.listview_item_bg);
            	isCateFirst = false;
            }
            // 上次点与本次相同
            if (positionInListView == last_item)
            {
            	try{
                // When the child index equals the previous one, the index here reduces to first
                // visible position minus one; any exception from that lookup is discarded.
                TextView item = (TextView) list_v.getChildAt(
                        positionInAdapter - positionInListView - 1)
                        .findViewById(R.id.id_pc_cate_item_textview);
                item.setBackgroundResource(R.drawable.listview_item_bg);
            	}catch(Exception ex){}
            }
            TextView item = (TextView) list_v.getChildAt(
                    positionInListView).findViewById(R.id.id_pc_cate_item_textview);
            item.setBackgroundResource(R.drawable.bg_listview_item_pressed);
            // last_item and oldView hold the previous tap's child index and view, so the previous
            // row is unhighlighted unless it is the same child.
            if (last_item!=-1 && last_item!= positionInListView)
            {
            	oldView.setBackgroundResource(R.drawable.listview_item_bg);
            }
            // 记录上次点击的是哪个
            oldView = item;
            last_item = positionInListView;

        }
    }
	
	/**
	 * 记录被点击的那个View TextView
	 */
	private TextView oldView;

	
	@Override
	public void onClick(View v)
	{
		// In this class only the back button uses this listener, so any click closes the screen.
		switch (v.getId())
		{
		default:
			finish();
			break;
		}
	}
	
	/**
	 * 进度条关闭
	 * 
	 */
	private void progressBarHide()
	{
		// Does nothing when no dialog has been created.
		if (loading_dialog != null)
		{
			this.loading_dialog.dismiss();
		}
	}
	
	/**
	 * 进度条显示
	 * 
	 */
	private void progressBarShow()
	{   
		// A new dialog is made on each call. Only onCreate calls it, so the category load and the
		// first book load share one dialog, and every later hide dismisses that same one.
		loading_dialog = new XiaobenxiongProgressDialog(this,"正在加载中.........",R.anim.frame_meituan);
		loading_dialog.show();
	}
}
