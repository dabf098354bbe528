/*
 * Shows video entries in a RecyclerView, one card per entry from the list given to the
 * constructor. Each bound card gets its cover image loaded with Glide and has its play-count,
 * review-count and two icon views hidden. Tapping a card opens VideoDetailsActivity with the
 * entry's play path, cover URL and name as extras. The constructor stores the list reference, so
 * the item count and each bound row follow whatever that list holds when RecyclerView asks.
 */
package com.SolneTia.adapter;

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

public class VideoOneRelatedAdapter extends AbsRecyclerViewAdapter {
    private List<VidoeCateListInfo.DataBean> videList;
    private Context mContext;

    /**
     * mContext is used only to build and start the details Intent; inflation and Glide use
     * getContext() from the base class instead.
     */
    public VideoOneRelatedAdapter(RecyclerView recyclerView, List<VidoeCateListInfo.DataBean> videList, Context context) {
        super(recyclerView);
        this.videList = videList;
        this.mContext = context;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext is given the parent's context before getContext() is read for the inflation
        // on the next line.
        bindContext(parent.getContext());
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_onetype, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Held in a final local so the click listener below opens the entry that was at this
            // position when the row was bound.
            final VidoeCateListInfo.DataBean resultBean = videList.get(position);
            // Shows the placeholder drawable until the cover arrives, crops the image to fill the
            // view, caches it on disk, and skips the fade-in so recycled rows swap images without
            // animation.
            Glide.with(getContext())
                    .load(resultBean.getCoverImg())
                    .centerCrop()
                    .diskCacheStrategy( DiskCacheStrategy.ALL )
                    .placeholder(R.drawable.bili_default_image_tv)
                    .dontAnimate()
                    .into(itemViewHolder.mVideoImg);

            itemViewHolder.mCardView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // Needed because mContext may not be an Activity, and starting an activity from a
                // non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ConstantUtil.EXTRA_AV, resultBean.getVideoPlayPath());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL, resultBean.getCoverImg());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, resultBean.getVideoName());
                mContext.startActivity(intent);
            });
            // These four views are hidden on every bind, so no row in this list shows the icons or
            // counts, even when a recycled view had them visible.
            itemViewHolder.mPlayimg.setVisibility(View.GONE);
            itemViewHolder.mLookimg.setVisibility(View.GONE);
            itemViewHolder.mVideoPlayNum.setVisibility(View.GONE);
            itemViewHolder.mVideoReviewCount.setVisibility(View.GONE);
        }
        // The base class binding runs after the item-specific setup above, and it runs for every
        // holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return videList.size();
    }

    private class ItemViewHolder extends ClickableViewHolder {
        ImageView mVideoImg;
        TextView mVideoTitle;
        TextView mVideoPlayNum;
        ImageView mPlayimg;
        ImageView mLookimg;
        TextView mVideoReviewCount;
        RelativeLayout mLiveLayout;
        LinearLayout mVideoLayout;
        TextView mLiveUp;
        TextView mLiveOnline;
        CardView mCardView;
        RelativeLayout mBangumiLayout;
        TextView mBangumiUpdate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCardView = $(R.id.card_view);
            mVideoImg = $(R.id.video_preview);
            mPlayimg = $(R.id.playimg);
            mLookimg = $(R.id.lookimg);
            mVideoImg = $(R.id.video_preview);
            mVideoTitle = $(R.id.video_title);
            mVideoPlayNum = $(R.id.video_play_num);
            mVideoReviewCount = $(R.id.video_review_count);
            mLiveLayout = $(R.id.layout_live);
            mVideoLayout = $(R.id.layout_video);
            mLiveUp = $(R.id.item_live_up);
            mLiveOnline = $(R.id.item_live_online);
            mBangumiLayout = $(R.id.layout_bangumi);
            mBangumiUpdate = $(R.id.item_bangumi_update);
        }
    }
}
