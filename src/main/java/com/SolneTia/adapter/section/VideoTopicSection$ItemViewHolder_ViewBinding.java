/*
 * Attaches the eleven views of a video card to a VideoTopicSection.ItemViewHolder and later
 * detaches them. The constructor resolves every view by id inside the item's source view and
 * writes it into the holder field of the same name. unbind clears the same eleven fields and then
 * drops the holder reference, so the holder and this object no longer point at the views.
 */
package com.SolneTia.adapter.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class VideoTopicSection$ItemViewHolder_ViewBinding<T extends VideoTopicSection.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoTopicSection$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup throw with the quoted field
    // name in its message. The card layout must therefore contain all eleven ids, even though
    // VideoTopicSection hides some of these blocks.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoImg'", ImageView.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", TextView.class);
    target.mVideoPlayNum = Utils.findRequiredViewAsType(source, R.id.video_play_num, "field 'mVideoPlayNum'", TextView.class);
    target.mVideoReviewCount = Utils.findRequiredViewAsType(source, R.id.video_review_count, "field 'mVideoReviewCount'", TextView.class);
    target.mLiveLayout = Utils.findRequiredViewAsType(source, R.id.layout_live, "field 'mLiveLayout'", RelativeLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", LinearLayout.class);
    target.mLiveUp = Utils.findRequiredViewAsType(source, R.id.item_live_up, "field 'mLiveUp'", TextView.class);
    target.mLiveOnline = Utils.findRequiredViewAsType(source, R.id.item_live_online, "field 'mLiveOnline'", TextView.class);
    target.mBangumiLayout = Utils.findRequiredViewAsType(source, R.id.layout_bangumi, "field 'mBangumiLayout'", RelativeLayout.class);
    target.mBangumiUpdate = Utils.findRequiredViewAsType(source, R.id.item_bangumi_update, "field 'mBangumiUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCardView = null;
    target.mVideoImg = null;
    target.mVideoTitle = null;
    target.mVideoPlayNum = null;
    target.mVideoReviewCount = null;
    target.mLiveLayout = null;
    target.mVideoLayout = null;
    target.mLiveUp = null;
    target.mLiveOnline = null;
    target.mBangumiLayout = null;
    target.mBangumiUpdate = null;

    this.target = null;
  }
}
