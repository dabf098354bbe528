/*
 * Attaches the three header views of a VideoTopicSixSection.RecyclerViewHolder (the nested list,
 * the more link and the title) and detaches them on unbind. Each lookup throws if its id is
 * missing or the view is of another class. unbind nulls the fields and the holder reference, and
 * throws if called a second time.
 */
package com.SolneTia.adapter.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class VideoTopicSixSection$RecyclerViewHolder_ViewBinding<T extends VideoTopicSixSection.RecyclerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoTopicSixSection$RecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_bangumi_recommend_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMore = Utils.findRequiredViewAsType(source, R.id.item_six_type_more, "field 'mTextViewMore'", TextView.class);
    target.mModelTitle = Utils.findRequiredViewAsType(source, R.id.modeltitle, "field 'mModelTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTextViewMore = null;
    target.mModelTitle = null;

    this.target = null;
  }
}
