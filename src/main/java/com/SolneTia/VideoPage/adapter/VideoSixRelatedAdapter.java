/*
 * Shows a list of related videos as cards in a RecyclerView. Each card shows the cover image and
 * the video name, and the play icon, view icon and the two count texts are hidden. Tapping a card
 * starts VideoDetailsActivity with the item's play path, cover URL and name as extras. Holders are
 * created from one layout and filled by position from the list passed in.
 */
package com.SolneTia.VideoPage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.entity.VidoeCateListInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 相关视频列表的适配器，点击条目打开视频详情页
 */
public class VideoSixRelatedAdapter extends AbsRecyclerViewAdapter {

    /**
     * The caller's list is kept as is, and both the item count and binding read from it.
     */
    private List<VidoeCateListInfo.DataBean> videList;
    /**
     * Used only to start the details activity, while inflating and image loading use getContext().
     */
    private Context mContext;

    public VideoSixRelatedAdapter(RecyclerView recyclerView, List<VidoeCateListInfo.DataBean> videList, Context context) {
        super(recyclerView);
        this.videList = videList;
        mContext = context;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext is called before getContext() is read on the next line and during binding.
        bindContext(parent.getContext());
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_recommend_body_six, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            //进行recycle布局
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            //绑定当前位置的视频数据
            VidoeCateListInfo.DataBean resultBean = videList.get(position);
            // The placeholder shows until the cover loads, and dontAnimate drops the fade-in so a
            // reused card does not flicker.
            Glide.with(getContext())
                    .load(resultBean.getCoverImg())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bili_default_image_tv)
                    .dontAnimate()
                    .into(itemViewHolder.mVideoImg);
            itemViewHolder.mVideoTitle.setText(resultBean.getVideoName());
            //给当前item添加点击事件
            itemViewHolder.mCardView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // Starting an activity from a Context that is not an Activity requires this flag,
                // and mContext may be such a Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//开辟新的栈空间
                intent.putExtra(ConstantUtil.EXTRA_AV, resultBean.getVideoPlayPath());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL, resultBean.getCoverImg());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, resultBean.getVideoName());
                mContext.startActivity(intent);
            });
            // These views are hidden on every bind, so a recycled card never shows them.
            itemViewHolder.mPlayimg.setVisibility(View.GONE);
            itemViewHolder.mLookimg.setVisibility(View.GONE);
            itemViewHolder.mVideoPlayNum.setVisibility(View.GONE);
            itemViewHolder.mVideoReviewCount.setVisibility(View.GONE);

        }
        // The base class binding runs after this item's views have been filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so an empty list shows no cards.
        return videList.size();
    }

    /*
     * 单个视频条目的控件
     * */
    private class ItemViewHolder extends ClickableViewHolder {
        RelativeLayout mLiveLayout;
        LinearLayout mVideoLayout;
        TextView mLiveUp;
        TextView mLiveOnline;
        RelativeLayout mBangumiLayout;
        TextView mBangumiUpdate;
        CardView mCardView;
        ImageView mVideoImg;
        ImageView mPlayimg;
        ImageView mLookimg;
        TextView mVideoTitle;
        TextView mVideoPlayNum;
        TextView mVideoReviewCount;

        /**
         * Each view is looked up once, when the holder is created, and reused on every later bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mCardView= $(R.id.card_view);
            mVideoImg = $(R.id.video_preview);
            mPlayimg= $(R.id.playimg);
            mLookimg= $( R.id.lookimg);
            mVideoTitle = $(R.id.video_title);
            mVideoPlayNum = $(R.id.video_play_num);
            mVideoReviewCount = $(R.id.video_review_count);
            mLiveLayout = $(R.id.layout_live);
            mVideoLayout =$(R.id.layout_video);
            mLiveUp = $(R.id.item_live_up);
            mLiveOnline = $( R.id.item_live_online);
            mBangumiLayout = $(R.id.layout_bangumi);
            mBangumiUpdate = $(R.id.item_bangumi_update);
        }
    }

}
