/*
 * Butter Knife view binding for BookListActivity. The constructor finds four views in the inflated
 * source view by id and stores each, already typed, in the activity's fields, and unbind nulls
 * those fields again. Construct it on the UI thread once the layout exists, and call unbind only
 * once.
 */
package com.SolneTia.BookPage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;
import com.SolneTia.widget.progress.CircleProgressView;

public class BookListActivity_ViewBinding<T extends BookListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the source view or the view has another type, and the
    // quoted field name appears in that error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBarLayout = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mCircleProgressView = null;

    this.target = null;
  }
}
