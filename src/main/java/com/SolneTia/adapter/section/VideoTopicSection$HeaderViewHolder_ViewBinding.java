/*
 * Attaches the header row's five views to a VideoTopicSection.HeaderViewHolder and detaches them
 * again. The constructor looks each view up by id in the source view and stores it in the holder
 * field of the same name. unbind clears those fields and the stored holder, and may run only once
 * per binding.
 */
package com.SolneTia.adapter.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class VideoTopicSection$HeaderViewHolder_ViewBinding<T extends VideoTopicSection.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoTopicSection$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view is
    // not of the requested class.
    target.mTypeImg = Utils.findRequiredViewAsType(source, R.id.item_type_img, "field 'mTypeImg'", ImageView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.item_type_tv, "field 'mTypeTv'", TextView.class);
    target.mTypeMore = Utils.findRequiredViewAsType(source, R.id.item_type_more, "field 'mTypeMore'", TextView.class);
    target.mTypeRankBtn = Utils.findRequiredViewAsType(source, R.id.item_type_rank_btn, "field 'mTypeRankBtn'", TextView.class);
    target.mAllLiveNum = Utils.findRequiredViewAsType(source, R.id.item_live_all_num, "field 'mAllLiveNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeImg = null;
    target.mTypeTv = null;
    target.mTypeMore = null;
    target.mTypeRankBtn = null;
    target.mAllLiveNum = null;

    this.target = null;
  }
}
