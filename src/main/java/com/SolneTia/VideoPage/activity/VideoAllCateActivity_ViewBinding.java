/*
 * Butter Knife binding for VideoAllCateActivity. The constructor stores the two lists and the
 * "more" text view found in the source view in the activity's fields, and unbind nulls them and
 * the target.
 */
package com.SolneTia.VideoPage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class VideoAllCateActivity_ViewBinding<T extends VideoAllCateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoAllCateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the named type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerView3 = Utils.findRequiredViewAsType(source, R.id.recycle3, "field 'mRecyclerView3'", RecyclerView.class);
    target.catemore = Utils.findRequiredViewAsType(source, R.id.catemore, "field 'catemore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed, since it clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRecyclerView3 = null;
    target.catemore = null;

    this.target = null;
  }
}
