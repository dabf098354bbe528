/*
 * Shows a ViewPager of books in pages of 12. A list is requested once in onCreate, and a keyword
 * search button requests another, both through background threads given the same handler. A
 * spinner stands in for the pager until a reply arrives. On success the handler builds a new
 * SearchPageViewAdapter that also receives the handler. A click_book_return message carrying a
 * BookModel opens PlayVideoActivity or ReadBookActivity. MyPageChangeListener keeps the "current /
 * total" labels in step with swipes. onDestroy nulls viewPager, and the handler checks it to
 * ignore late replies.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolneTia.Utils.Utils;
import com.SolneTia.adapter.SearchPageViewAdapter;
import com.SolneTia.model.BookModel;
import com.SolneTia.thread.GetSearchBookListThread;
import com.SolneTia.thread.SearchByKeyThread;

import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity {

	public static final int get_book_list_success = 1001;
	public static final int get_book_list_error = 1002;
	/**
	 * The list codes are 1001 and 1002, and this value is distinct from both.
	 */
	public static final int click_book_return = 10003;

	private Button search_btn;
	private RelativeLayout search_text_bg;
	private ImageView search_image;
	private TextView current_page;
	private TextView page_count;
	private EditText search_edittext;
	private ImageView search_guide;

	private ViewPager viewPager;
	private SearchPageViewAdapter adapter;
	private ProgressBar search_progressbarBar;

	private View search_top;
	private ImageView top_title;
	private Button search_break;
	private ImageView pink_sawtooth;
	private RelativeLayout top_title_relativelayout;

	/**
	 * Holds the most recent list delivered to the handler. Each success replaces it, and onDestroy
	 * clears it.
	 */
	private List<BookModel> bookModels;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
		// The spinner is made visible and the pager hidden in initView, so the screen shows
		// loading until this thread's reply reaches the handler.
		GetSearchBookListThread getSearchBookListThread = new GetSearchBookListThread(handler, "-1", "1", 0, 100);
		getSearchBookListThread.start();
	}

	@SuppressLint("NewApi")
	private void initView() {
		setTop();

		viewPager = (ViewPager) findViewById(R.id.search_pageview);
		// The listener's onPageSelected rewrites current_page on every page change.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setVisibility(View.GONE);

		search_text_bg = (RelativeLayout) findViewById(R.id.search_text_bg);
		search_text_bg.setBackground(Utils.getImg(getApplicationContext(), R.drawable.search_text));
		search_image = (ImageView) findViewById(R.id.search_image);
		search_image.setBackground(Utils.getImg(getApplicationContext(), R.drawable.search_image));

		current_page = (TextView) findViewById(R.id.current_page);
		page_count = (TextView) findViewById(R.id.page_count);
		search_edittext = (EditText) findViewById(R.id.search_edittext);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setBackground(newSelector(search_btn, R.drawable.search_go_btn, R.drawable.search_go_btn_p));
		search_btn.setOnClickListener(this);
		search_guide = (ImageView) findViewById(R.id.search_guide);

		search_progressbarBar = (ProgressBar) findViewById(R.id.search_progressbar);
		search_progressbarBar.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	private void setTop() {
		search_top = findViewById(R.id.search_top);
		search_break = (Button) search_top.findViewById(R.id.top_break);
		search_break.setOnClickListener(this);
		search_break.setBackground(newSelector(search_break, R.drawable.quit, R.drawable.quit_p));
		top_title_relativelayout = (RelativeLayout) search_top.findViewById(R.id.top_title_relativelayout);
		top_title_relativelayout.setBackgroundColor(Color.parseColor("#f5bcc5"));
		top_title = (ImageView) search_top.findViewById(R.id.top_title);
		top_title.setImageResource(R.drawable.search_title);
		ViewGroup.LayoutParams params = top_title.getLayoutParams();
		// getDimensionPixelOffset converts the dimension to whole pixels by truncation.
		params.width = getResources().getDimensionPixelOffset(R.dimen.search_activity_ImageView_1_w);
		params.height = getResources().getDimensionPixelOffset(R.dimen.search_activity_ImageView_1_h);
		top_title.setLayoutParams(params);
		pink_sawtooth = (ImageView) search_top.findViewById(R.id.pink_sawtooth);
		pink_sawtooth.setImageResource(R.drawable.blue_sawtooth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_break:
			finish();
			break;
		case R.id.search_btn:
			String key = search_edittext.getText().toString();
			// Trimming is only for the emptiness test: "   " is rejected, but " cat " is sent with
			// its spaces.
			if (key == null || "".equals(key.trim())) {
				Toast.makeText(getApplicationContext(), "请输入关键字...", Toast.LENGTH_LONG).show();
				return;
			}
			// Hiding the old results and showing the spinner marks the new search as running. The
			// success case reverses both.
			viewPager.setVisibility(View.GONE);
			search_progressbarBar.setVisibility(View.VISIBLE);
			SearchByKeyThread searchByKeyThread = new SearchByKeyThread(handler, key);
			searchByKeyThread.start();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// onDestroy released the views; a reply that arrives later is dropped.
			if (viewPager == null)
				return;
			switch (msg.what) {
			case get_book_list_success:
				// The unchecked cast assumes a List<BookModel>. The pager is shown even when the
				// list is null, so the no-data toast appears over whatever the pager last held.
				bookModels = (List<BookModel>) msg.obj;
				search_progressbarBar.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				if (bookModels != null) {
					// Pages hold 12 books, and the float division lets ceil round up. 25 books
					// give 25/12f ≈ 2.08, so 3 pages. 24 books give 2 pages, and an empty list
					// gives " / 0".
					int pageCount = (int) Math.ceil(bookModels.size() / (12f));
					page_count.setText(" / " + pageCount);
					// Each success builds a fresh adapter and hands it this handler, which is
					// where click_book_return messages are handled.
					adapter = new SearchPageViewAdapter(getApplicationContext(), bookModels, handler);
					viewPager.setAdapter(adapter);
					current_page.setText("1");
				} else {
					Toast.makeText(getApplicationContext(), "搜索无数据...", Toast.LENGTH_LONG).show();
				}
				break;
			case get_book_list_error:
				Toast.makeText(getApplicationContext(), "获取数据失败...", Toast.LENGTH_LONG).show();
				break;
			case click_book_return:
				BookModel book = (BookModel) msg.obj;
				if (book != null) {
					String ispicorvideo = book.getIsPicOrVideo();
					// An IsPicOrVideo of "1" opens the video player with videoType "1". Any other
					// value, including null, opens the reader. Both paths tag the book with the
					// search classify text.
					if ("1".equals(ispicorvideo)) {
						book.setVideoType("1");
						Intent intent = new Intent(SearchActivity.this, PlayVideoActivity.class);
						intent.putExtra("bookModel", book);
						book.setClassify("搜索");
						startActivity(intent);
					} else {
						Intent intent = new Intent(SearchActivity.this, ReadBookActivity.class);
						intent.putExtra("bookModel", book);
						book.setClassify("搜索");
						startActivity(intent);
					}
				}
				break;
			}
		};
	};

	/**
	 * Only onPageSelected does work; the scroll callbacks are empty.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Positions are 0-based and the label is 1-based. A new adapter resets the label to 1.
		 */
		@Override
		public void onPageSelected(int position) {
			current_page.setText((position+1) + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bookModels = null;
		// Nulling viewPager is what makes handleMessage's guard drop replies after destruction.
		// System.gc() below is only a request to the runtime.
		viewPager = null;
		adapter = null;
		System.gc();
	}
}
