/*
 * ListView that adds a header row and a hidden footer row at construction and listens to its own
 * scrolling. onScroll caches the visible range. When scrolling stops with the last row shown and
 * no load pending, onScrollStateChanged shows the footer and calls ILoadListener, and loadComplete
 * must clear that state. Touch handling tracks a pull that begins with the first row visible and
 * calls IReflashListener when released past the threshold, and reflashComplete must reset it.
 */
package com.SolneTia.override;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.SolneTia.activity.R;

/**
 * 下拉刷新、上拉加载的列表: one header row (pull to refresh) before the data, a footer row while more loads
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View header, footer;
	private TextView header_text;
	private int lastVisibleItem, totalItemCount, firstVisibleItem;
	private boolean isLoading, isReflashing;
	private float downY = -1;
	private ILoadListener iLoadListener;
	private IReflashListener iReflashListener;

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.load_list_header, null);
		header_text = (TextView) header.findViewById(R.id.load_list_header_text);
		footer = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
		footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
		// isSelectable is false, so the header cannot be clicked, but it still counts in
		// firstVisibleItem and totalItemCount.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// This is one past the last visible position, so it equals totalItemCount only when the
		// final row, the footer, is on screen. For example, first 10 with 8 visible gives 18,
		// matching a total of 18.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部并停下: 加载更多
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading && iLoadListener != null) {
			// The flag is set before calling out, so further idle events cannot start a second
			// load.
			isLoading = true;
			footer.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the header row is at the top; -1 means no pull is being
			// tracked.
			downY = firstVisibleItem == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !isReflashing)
				header_text.setText(ev.getY() - downY > header.getHeight() + 60 ? "松开可以刷新" : "下拉可以刷新");
			break;
		case MotionEvent.ACTION_UP:
			// 下拉超过头部高度: 刷新
			if (downY >= 0 && ev.getY() - downY > header.getHeight() + 60 && !isReflashing && iReflashListener != null) {
				isReflashing = true;
				header_text.setText("正在刷新...");
				iReflashListener.onReflash();
			}
			// downY is cleared on every release, so the next pull must again begin with the header
			// at the top.
			downY = -1;
			break;
		}
		// super still scrolls the list; this class never moves the header itself.
		return super.onTouchEvent(ev);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public void setPullInterface(IReflashListener iReflashListener) {
		this.iReflashListener = iReflashListener;
	}

	/** 加载完毕 */
	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
	}

	/** 刷新完毕 */
	public void reflashComplete() {
		isReflashing = false;
		header_text.setText("下拉可以刷新");
	}

	/** 加载更多的回调 */
	public interface ILoadListener {
		void onLoad();
	}

	/** 下拉刷新的回调 */
	public interface IReflashListener {
		void onReflash();
	}
}
