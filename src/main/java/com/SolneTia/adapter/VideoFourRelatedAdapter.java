/*
 * Binds related-video cards into a RecyclerView, each showing a Glide-loaded cover, a title and
 * play and review counts. Tapping a card opens VideoDetailsActivity with the play path, cover URL
 * and name as extras. The holder is built on AbsRecyclerViewAdapter's ClickableViewHolder.
 * onCreateViewHolder binds the parent's context before getContext is used for inflation and image
 * loading. The counts come from random numbers drawn on every bind.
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
import java.util.Random;

public class VideoFourRelatedAdapter extends AbsRecyclerViewAdapter {
    /**
     * Read by getItemCount and onBindViewHolder; the list is kept as passed in, not copied.
     */
    private List<VidoeCateListInfo.DataBean> videList;
    /**
     * Used only to start the details activity, separate from the context bound in
     * onCreateViewHolder.
     */
    private Context mContext;


    public VideoFourRelatedAdapter(RecyclerView recyclerView, List<VidoeCateListInfo.DataBean> videList,Context context) {
        super(recyclerView);
        this.videList = videList;
        this.mContext = context;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before getContext below, which inflates the card layout and is later used by
        // Glide in onBindViewHolder.
        bindContext(parent.getContext());

        // Inflated with attachToRoot false, so the RecyclerView attaches the card itself.
        return new ItemViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.layout_home_recommend_boby, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final VidoeCateListInfo.DataBean resultBean = videList.get(position);
            // The image is centre-cropped, cached on disk in all forms, shown with a placeholder
            // while loading, and swapped in without a fade.
            Glide.with(getContext())
                    .load(resultBean.getCoverImg())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bili_default_image_tv)
                    .dontAnimate()
                    .into(itemViewHolder.mVideoImg);
            itemViewHolder.mVideoTitle.setText(resultBean.getVideoName());
            // The lambda captures this position's resultBean, so each card opens its own video.
            itemViewHolder.mCardView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ConstantUtil.EXTRA_AV, resultBean.getVideoPlayPath());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL, resultBean.getCoverImg());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, resultBean.getVideoName());
                mContext.startActivity(intent);
            });
            // play and review counts are random placeholders
            int number=new Random().nextInt(5)+1;
            int fennumber=new Random().nextInt(10)+1;
            // Math.random() lies in [0, 1), so this is in [1000, 10000) and the cast gives 1000 to
            // 9999.
            int cnumber=(int) (Math.random()*(9999-1000+1)+1000);
            // number is 1 to 5 and fennumber is 1 to 10, so for example 3 and 7 display as "3.7"
            // followed by the unit suffix. Because the values are redrawn on every bind, the same
            // card can show different numbers after scrolling.
            itemViewHolder.mVideoPlayNum.setText(number+"."+fennumber+"万");
            itemViewHolder.mVideoReviewCount.setText(cnumber+"");
        }
        // Runs after this adapter's fields are filled, for every holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return videList.size();
    }


    private class ItemViewHolder extends ClickableViewHolder {
        /**
         * Field initializers run after super(itemView) returns and before the constructor body, so
         * the item view is already available here.
         */
        CardView mCardView = $(R.id.card_view);
        ImageView mVideoImg = $(R.id.video_preview);
        ImageView mPlayimg = $(R.id.playimg);
        ImageView mLookimg = $(R.id.lookimg);
        TextView mVideoTitle;
        TextView mVideoPlayNum;
        TextView mVideoReviewCount;
        RelativeLayout mLiveLayout;
        LinearLayout mVideoLayout;
        TextView mLiveUp;
        TextView mLiveOnline;
        RelativeLayout mBangumiLayout;
        TextView mBangumiUpdate;

        public ItemViewHolder(View itemView) {
            super(itemView);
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
