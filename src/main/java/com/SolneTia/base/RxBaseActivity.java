/*
 * Base activity on RxLifecycle's RxAppCompatActivity. onCreate runs a fixed sequence that
 * subclasses fill in through three abstract methods: layout, view binding, initViews, then
 * initToolBar. The remaining public methods are empty hooks that a subclass may override, and
 * onCreate calls none of them.
 */
package com.SolneTia.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Activity 基类: sets the layout, binds the views, then initViews and initToolBar.
 */
public abstract class RxBaseActivity extends RxAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before binding, or ButterKnife cannot find the view ids.
		setContentView(getLayoutId());
		// initViews already uses the bound views
		ButterKnife.bind(this);
		initViews(savedInstanceState);
		initToolBar();
	}

	public abstract int getLayoutId();

	public abstract void initViews(Bundle savedInstanceState);

	public abstract void initToolBar();

	public void initRecyclerView() {
	}

	public void initRefreshLayout() {
	}

	public void loadData() {
	}

	public void loadDataOther() {
	}

	public void showProgressBar() {
	}

	public void hideProgressBar() {
	}

	public void finishTask() {
	}

	public void finishOtherTask() {
	}

	public void finishOther2Task() {
	}
}
