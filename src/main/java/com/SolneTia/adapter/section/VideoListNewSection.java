/*
 * Shows a list of video entries inside the header of one section of a sectioned RecyclerView, as a
 * nested two-column grid, while the section reports a single content row that binds nothing. Each
 * header bind builds a VideoFourRelatedAdapter over mVideList and a click listener that opens
 * VideoDetailsActivity for the clicked entry. The title decides whether the header card is hidden
 * or titled.
 */
package com.SolneTia.adapter.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.VideoFourRelatedAdapter;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.widget.sectioned.StatelessSection;

import java.util.List;

public class VideoListNewSection extends StatelessSection {

    private List<VidoeCateListInfo.DataBean> mVideList;
    private Context mContext;
    private int rid;
    private String title;

    public VideoListNewSection(Context context, List<VidoeCateListInfo.DataBean> videList,int rids,String title) {
        super(R.layout.layout_home_recommend_six_head, R.layout.layout_home_recommend_empty);
        this.mContext = context;
        this.mVideList = videList;
        this.rid = rids;
        this.title = title;
    }

    @Override
    public int getContentItemsTotal() {
        // Exactly one content row, and onBindItemViewHolder leaves it untouched, so the section's
        // real content is all in the header.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
        recyclerViewHolder.mRecyclerView.setHasFixedSize(false);
        // The grid sits inside an outer scrolling list, so its own nested scrolling is off and the
        // outer list carries the scroll.
        recyclerViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
        recyclerViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A new adapter and click listener are made on every header bind, replacing any set by an
        // earlier bind of a recycled holder.
        VideoFourRelatedAdapter mAdapter = new VideoFourRelatedAdapter(recyclerViewHolder.mRecyclerView, mVideList, mContext);
        recyclerViewHolder.mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {


                // The click position indexes mVideList directly, so the adapter must show the list
                // in the same order with no extra rows.
                VidoeCateListInfo.DataBean resultBean = mVideList.get(position);
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // mContext need not be an Activity, and starting an activity from a non-Activity
                // context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ConstantUtil.VIDEO_ID,resultBean.getVideoId());
                intent.putExtra(ConstantUtil.EXTRA_AV, resultBean.getVideoPlayPath());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL, resultBean.getCoverImg());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, resultBean.getVideoName());
                mContext.startActivity(intent);
            }
        });

        // Title "all" hides the whole top card and leaves only the grid. Any other title, null
        // included, goes into mModelTitle and the more text is hidden. "all".equals avoids a null
        // check.
        if("all".equals(title)){
            recyclerViewHolder.mTopcard.setVisibility(View.GONE);
        }
       else {
            recyclerViewHolder.mModelTitle.setText(title);
            recyclerViewHolder.mTextViewMore.setVisibility(View.GONE);
        }



    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_bangumi_recommend_recycler)
        RecyclerView mRecyclerView;
        @BindView(R.id.item_six_type_more)
        TextView mTextViewMore;
        @BindView(R.id.modeltitle)
        TextView mModelTitle;
        @BindView(R.id.topcard)
        RelativeLayout mTopcard;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The header layout must contain all four bound ids, or binding throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
