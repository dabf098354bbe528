/*
 * RecyclerView adapter for related videos. Each row inflates the home-recommend layout and binds
 * the cover through Glide and the video name. The constructor keeps the given list itself, so
 * later changes to that list show after the adapter is notified.
 */
package com.SolneTia.VideoPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.entity.VidoeCateListInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 相关视频: cover and title of each related video.
 */
public class VideoRelatedAdapter extends AbsRecyclerViewAdapter {
    private List<VidoeCateListInfo.DataBean> videList;

    public VideoRelatedAdapter(RecyclerView recyclerView, List<VidoeCateListInfo.DataBean> videList) {
        super(recyclerView);
        this.videList = videList;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context, which inflation here and Glide in onBindViewHolder read
        // through getContext.
        bindContext(parent.getContext());
        return new ClickableViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_recommend_body_six, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        VidoeCateListInfo.DataBean resultBean = videList.get(position);
        // centerCrop fills the preview box; DiskCacheStrategy.ALL keeps both the source and the
        // resized image on disk, so a rebound row is not downloaded again.
        Glide.with(getContext())
                .load(resultBean.getCoverImg())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bili_default_image_tv)
                .dontAnimate()
                .into((ImageView) holder.$(R.id.video_preview));
        ((TextView) holder.$(R.id.video_title)).setText(resultBean.getVideoName());
        // The base adapter's binding runs after this row's views are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size, and the list must not be null.
        return videList.size();
    }
}
