/*
 * Base fragment on RxLifecycle's RxFragment. onCreateView inflates the subclass's layout,
 * onViewCreated hands over to finishCreateView, and each setUserVisibleHint(true) from a pager
 * calls lazyLoad. isVisible mirrors the last hint, while isPrepared is not assigned anywhere in
 * this class.
 */
package com.SolneTia.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Fragment 基类: inflates getLayoutResId(), calls finishCreateView once the subclass has bound
 * its views, and lazyLoad whenever the page becomes visible.
 */
public abstract class RxLazyFragment extends RxFragment {
	protected boolean isPrepared;
	protected boolean isVisible;

	public abstract int getLayoutResId();

	public abstract void finishCreateView(Bundle state);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(getLayoutResId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		finishCreateView(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// This runs on every show, not only the first, and the hint can arrive before
			// onCreateView, so lazyLoad may run before the views exist.
			lazyLoad();
		}
	}

	public Context getApplicationContext() {
		// getActivity() is null once the fragment is detached, so calling this then throws
		// NullPointerException.
		return getActivity().getApplicationContext();
	}

	protected void lazyLoad() {
	}

	protected void initRecyclerView() {
	}

	protected void initRefreshLayout() {
	}

	protected void loadData() {
	}

	protected void loadOtherData() {
	}

	protected void finishTask() {
	}

	protected void finishOtherTask() {
	}

	protected void finishOther2Task() {
	}

	protected void showProgressBar() {
	}

	protected void hideProgressBar() {
	}
}
