/*
 * Butter Knife binding for CateChildFragment. The constructor stores the list and the circular
 * progress view found in the fragment's view in its fields, and unbind nulls them and the held
 * fragment.
 */
package com.SolneTia.VideoPage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;
import com.SolneTia.widget.progress.CircleProgressView;

public class CateChildFragment_ViewBinding<T extends CateChildFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CateChildFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because it clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mCircleProgressView = null;

    this.target = null;
  }
}
