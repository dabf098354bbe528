/*
 * Fills the four view fields of BookTopicSixSection.RecyclerViewHolder from its item view by id,
 * and clears them again on unbind. A binding is single-use: after unbind the target reference is
 * null, and a second unbind throws IllegalStateException.
 */
package com.SolneTia.adapter.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class BookTopicSixSection$RecyclerViewHolder_ViewBinding<T extends BookTopicSixSection.RecyclerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BookTopicSixSection$RecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_bangumi_recommend_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMore = Utils.findRequiredViewAsType(source, R.id.item_six_type_more, "field 'mTextViewMore'", TextView.class);
    target.mModelTitle = Utils.findRequiredViewAsType(source, R.id.modeltitle, "field 'mModelTitle'", TextView.class);
    target.mTop=Utils.findRequiredViewAsType(source, R.id.topcard, "field 'mTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTextViewMore = null;
    target.mModelTitle = null;
    target.mTop = null;

    this.target = null;
  }
}
