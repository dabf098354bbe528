/*
 * Fills the four view fields of a VideoListNewSection.RecyclerViewHolder from a row view and
 * clears them again as a ButterKnife Unbinder. The constructor looks each field up by id, and
 * unbind nulls the fields and the stored target.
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

public class VideoListNewSection$RecyclerViewHolder_ViewBinding<T extends VideoListNewSection.RecyclerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListNewSection$RecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class, and names the field in the message.
    target.mTopcard = Utils.findRequiredViewAsType(source, R.id.topcard, "field 'mTopcard'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_bangumi_recommend_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMore = Utils.findRequiredViewAsType(source, R.id.item_six_type_more, "field 'mTextViewMore'", TextView.class);
    target.mModelTitle = Utils.findRequiredViewAsType(source, R.id.modeltitle, "field 'mModelTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopcard = null;
    target.mRecyclerView = null;
    target.mTextViewMore = null;
    target.mModelTitle = null;

    this.target = null;
  }
}
