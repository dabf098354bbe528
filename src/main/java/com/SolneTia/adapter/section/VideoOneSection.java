/*
 * Shows a list of video entries as a single-column list inside the header of one section of a
 * sectioned RecyclerView, with one content row that binds nothing. Each header bind builds a
 * VideoOneRelatedAdapter over mVideList and a click listener that opens VideoDetailsActivity with
 * the clicked entry's play path, id, cover image and name. The header always shows the title and
 * hides the more text.
 */
package com.SolneTia.adapter.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.VideoOneRelatedAdapter;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.widget.sectioned.StatelessSection;

import java.util.List;

public class VideoOneSection extends StatelessSection {

    private List<VidoeCateListInfo.DataBean> mVideList;
    private Context mContext;
    private int rid;
    private String title;

    public VideoOneSection(Context context, List<VidoeCateListInfo.DataBean> videList,int rids,String title) {
        super(R.layout.layout_home_recommend_six_head, R.layout.layout_home_recommend_empty);
        this.mContext = context;
        this.mVideList = videList;
        this.rid = rids;
        this.title = title;
    }

    @Override
    public int getContentItemsTotal() {
        // One content row, left unbound, so everything visible comes from the header.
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
        // The list is nested in an outer scrolling list, so it gives up its own scrolling to the
        // outer one.
        recyclerViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
        // A span count of 1 makes the grid a plain vertical list, one entry per row.
        recyclerViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // A fresh adapter and listener are made on every header bind, replacing those of an
        // earlier bind.
        VideoOneRelatedAdapter mAdapter = new VideoOneRelatedAdapter(recyclerViewHolder.mRecyclerView, mVideList, mContext);
        recyclerViewHolder.mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {


                // The click position indexes mVideList directly, so adapter order must match the
                // list with no extra rows.
                VidoeCateListInfo.DataBean resultBean = mVideList.get(position);
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // Needed because mContext may not be an Activity, and such a context can only
                // start an activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ConstantUtil.EXTRA_AV, resultBean.getVideoPlayPath());
                intent.putExtra(ConstantUtil.VIDEO_ID,resultBean.getVideoId());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL, resultBean.getCoverImg());
                intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, resultBean.getVideoName());
                mContext.startActivity(intent);
            }
        });
        // Unlike VideoListNewSection, no title value hides the top card. The title is always set
        // and the more text always hidden.
        recyclerViewHolder.mModelTitle.setText(title);
        recyclerViewHolder.mTextViewMore.setVisibility(View.GONE);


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

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The header layout must hold all three bound ids, or binding throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
