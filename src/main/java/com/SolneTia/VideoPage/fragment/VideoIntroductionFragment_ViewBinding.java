/*
 * Connects the fragment's annotated view fields to views in its layout, and disconnects them
 * again. The constructor fills all eight fields from the given root view. unbind sets the same
 * eight fields to null, so the fragment holds no views once its view is destroyed.
 */
package com.SolneTia.VideoPage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolneTia.activity.R;

public class VideoIntroductionFragment_ViewBinding<T extends VideoIntroductionFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, and null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public VideoIntroductionFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type.
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        target.mPlayTimeText = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mPlayTimeText'", TextView.class);
        target.mReviewCountText = Utils.findRequiredViewAsType(source, R.id.tv_review_count, "field 'mReviewCountText'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mVideoRelatedLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_related, "field 'mVideoRelatedLayout'", RelativeLayout.class);
        target.imageButtonShare=Utils.findRequiredViewAsType(source,R.id.imageButtonShare,"field 'imageButtonShare'",ImageButton.class);
        // Looked up as a TextView to match the type of the field it fills.
        target.imageButtonZan=Utils.findRequiredViewAsType(source,R.id.imageButtonZan,"field 'imageButtonZan'",TextView.class);
        target.imageButtonCollent=Utils.findRequiredViewAsType(source,R.id.imageButtonCollent,"field 'imageButtonCollent'",ImageButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so the fragment must call unbind exactly once for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleText = null;
        target.mPlayTimeText = null;
        target.mReviewCountText = null;
        target.mRecyclerView = null;
        target.mVideoRelatedLayout = null;
        target.imageButtonShare=null;
        target.imageButtonZan=null;
        target.imageButtonCollent=null;

        // Dropping the reference lets the fragment be collected even if this binding object is
        // still held somewhere.
        this.target = null;

    }
}
