/*
 * Binds the video player activity's views: the constructor looks up each view by id in the source
 * view and assigns it to the target's field, and unbind later nulls those fields and drops the
 * target.
 */
package com.SolneTia.VideoPage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;
import com.SolneTia.media.VideoPlayerView;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 视频播放
 */
public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Finds the view by id and casts it to the type given; the quoted field text is used in the
    // error raised when the view is missing.
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.sv_danmaku, "field 'mDanmakuView'" ,IDanmakuView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'mPlayerView'" ,VideoPlayerView.class);
    // The buffering indicator is bound as a plain View, with no cast.
    target.mBufferingIndicator = Utils.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
    target.mVideoPrepareLayout = Utils.findRequiredViewAsType(source, R.id.video_start, "field 'mVideoPrepareLayout'" ,RelativeLayout.class);
    target.mAnimImageView = Utils.findRequiredViewAsType(source, R.id.bili_anim, "field 'mAnimImageView'" ,ImageView.class);
    target.mPrepareText = Utils.findRequiredViewAsType(source, R.id.video_start_info, "field 'mPrepareText'" ,TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDanmakuView = null;
    target.mPlayerView = null;
    target.mBufferingIndicator = null;
    target.mVideoPrepareLayout = null;
    target.mAnimImageView = null;
    target.mPrepareText = null;

    // Dropping the reference lets the activity be collected and makes later unbind calls fail the
    // check above.
    this.target = null;
  }
}
