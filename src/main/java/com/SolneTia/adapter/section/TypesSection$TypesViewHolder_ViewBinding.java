/*
 * Binds TypesViewHolder's mRecyclerView to the types_recycler view in the constructor and clears
 * it in unbind. A second unbind throws IllegalStateException, because the first one set target to
 * null.
 */
package com.SolneTia.adapter.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class TypesSection$TypesViewHolder_ViewBinding<T extends TypesSection.TypesViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TypesSection$TypesViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view with this id exists in source or if it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.types_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
