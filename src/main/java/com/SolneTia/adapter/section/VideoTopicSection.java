/*
 * Builds one titled section of a sectioned video list: a header row with an icon, the title and a
 * link to the full list, then one card per video in the supplied list. The parent StatelessSection
 * takes the item count from the list, wraps views in the two holder classes and calls the bind
 * methods, which read the shared list by position. Tapping a card opens the details screen with
 * that video's id, play path, cover and name. Tapping the header link opens the list screen for
 * this section's type.
 */
package com.SolneTia.adapter.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.VideoPage.activity.VideoListActivity;
import com.SolneTia.activity.R;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.widget.sectioned.StatelessSection;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class VideoTopicSection extends StatelessSection {
    private Context mContext;
    private List<VidoeCateListInfo.DataBean> mVideList;
    private String mtype;
    private String title;
    /**
     * Every entry is the same drawable, so whichever title case matches in setTypeIcon, the header
     * gets the same icon.
     */
    private int[] icons = new int[]{
            R.drawable.ic_header_hot,
            R.drawable.ic_header_hot,
            R.drawable.ic_header_hot,
            R.drawable.ic_header_hot,
            R.drawable.ic_header_hot
    };

    /**
     * The list is stored by reference, so later changes to it appear at the next bind. A null list
     * makes getContentItemsTotal throw.
     */
    public VideoTopicSection(Context context, String type, String title, List<VidoeCateListInfo.DataBean> videList) {
        super(R.layout.layout_home_recommend_head, R.layout.layout_home_recommend_boby);
        this.mContext = context;
        this.mtype = type;
        this.title = title;
        this.mVideList = videList;
    }

    @Override
    public int getContentItemsTotal() {
        return mVideList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final VidoeCateListInfo.DataBean bodyBean = mVideList.get(position);
        // The cover URL string is parsed into a Uri. The placeholder shows until the image loads,
        // both the source and the cropped image are kept in the disk cache, and dontAnimate skips
        // the fade when a recycled card gets a new cover.
        Glide.with(mContext)
                .load(Uri.parse(bodyBean.getCoverImg()))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bili_default_image_tv)
                .dontAnimate()
                .into(itemViewHolder.mVideoImg);
        itemViewHolder.mVideoTitle.setText(bodyBean.getVideoName());
        // A new listener is set on every bind, replacing the one from the card's previous video;
        // it captures this bind's bodyBean.
        itemViewHolder.mCardView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, VideoDetailsActivity.class);
            // The flag lets startActivity work when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ConstantUtil.VIDEO_ID, bodyBean.getVideoId());
            intent.putExtra(ConstantUtil.EXTRA_AV, bodyBean.getVideoPlayPath());
            intent.putExtra(ConstantUtil.EXTRA_IMG_URL, bodyBean.getCoverImg());
            intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, bodyBean.getVideoName());
            mContext.startActivity(intent);
        });
        // Random four-digit figures shown as play and review counts
        int cnumber = (int) (1000 + Math.random() * (10000 - 1000));
        // The (int) cast truncates 1000 + random * 9000, which runs from 1000 up to just under
        // 10000, so the result is 1000 to 9999; a random value of 0.5 gives 5500. Both figures are
        // redrawn on every bind, so a card shows new numbers each time it scrolls back into view.
        int cnumber2 = (int) (1000 + Math.random() * (10000 - 1000));
        // Only the video block is shown; the live and bangumi blocks in the shared card layout
        // stay hidden.
        itemViewHolder.mLiveLayout.setVisibility(View.GONE);
        itemViewHolder.mBangumiLayout.setVisibility(View.GONE);
        itemViewHolder.mVideoLayout.setVisibility(View.VISIBLE);
        itemViewHolder.mVideoPlayNum.setText("" + cnumber);
        itemViewHolder.mVideoReviewCount.setText("" + cnumber2);

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        setTypeIcon(headerViewHolder);
        headerViewHolder.mTypeTv.setText(title);
        // The header hides the rank button and the live count and shows only the more link. That
        // link opens the list screen with the fixed mode "more" plus this section's type and
        // title.
        headerViewHolder.mTypeRankBtn.setVisibility(View.GONE);
        headerViewHolder.mTypeMore.setVisibility(View.VISIBLE);
        headerViewHolder.mAllLiveNum.setVisibility(View.GONE);
        headerViewHolder.mTypeMore.setOnClickListener(v -> VideoListActivity.launch(mContext, "more", mtype, title));
    }

    /**
     * Picks the header icon by exact title match. A title with no matching case leaves the image
     * view unchanged.
     */
    private void setTypeIcon(HeaderViewHolder headerViewHolder) {
        switch (title) {
            case "宝贝睡前故事":
                headerViewHolder.mTypeImg.setImageResource(icons[0]);
                break;
            case "思维游戏":
                headerViewHolder.mTypeImg.setImageResource(icons[1]);
                break;
            case "安全自救":
                headerViewHolder.mTypeImg.setImageResource(icons[1]);
                break;
            case "世界著名童话":
                headerViewHolder.mTypeImg.setImageResource(icons[2]);
                break;
            case "国学小课堂":
                headerViewHolder.mTypeImg.setImageResource(icons[3]);
                break;
            case "魅力成语":
                headerViewHolder.mTypeImg.setImageResource(icons[4]);
                break;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_preview)
        ImageView mVideoImg;
        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.video_title)
        TextView mVideoTitle;
        @BindView(R.id.video_play_num)
        TextView mVideoPlayNum;
        @BindView(R.id.video_review_count)
        TextView mVideoReviewCount;
        @BindView(R.id.layout_live)
        RelativeLayout mLiveLayout;
        @BindView(R.id.layout_video)
        LinearLayout mVideoLayout;
        @BindView(R.id.item_live_up)
        TextView mLiveUp;
        @BindView(R.id.item_live_online)
        TextView mLiveOnline;
        @BindView(R.id.layout_bangumi)
        RelativeLayout mBangumiLayout;
        @BindView(R.id.item_bangumi_update)
        TextView mBangumiUpdate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_type_img)
        ImageView mTypeImg;
        @BindView(R.id.item_type_tv)
        TextView mTypeTv;
        @BindView(R.id.item_type_more)
        TextView mTypeMore;
        @BindView(R.id.item_type_rank_btn)
        TextView mTypeRankBtn;
        @BindView(R.id.item_live_all_num)
        TextView mAllLiveNum;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
