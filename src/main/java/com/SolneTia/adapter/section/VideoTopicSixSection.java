/*
 * Builds a list section whose header carries its own three-column grid of videos, a title and a
 * more link, while the section's body is a single empty row. Binding the header gives the nested
 * grid a VideoSixRelatedAdapter over the shared video list. A grid tap looks the video up by
 * position in that same list and opens the details screen, and the more link opens the full list
 * screen for this section's type.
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
import com.SolneTia.VideoPage.activity.VideoListActivity;
import com.SolneTia.VideoPage.adapter.VideoSixRelatedAdapter;
import com.SolneTia.activity.R;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.widget.sectioned.StatelessSection;

import java.util.List;

public class VideoTopicSixSection extends StatelessSection {
    private Context mContext;
    private List<VidoeCateListInfo.DataBean> mVideList;
    private String title;
    private String mtype;

    public VideoTopicSixSection(Context context, String type, String title, List<VidoeCateListInfo.DataBean> videList) {
        super(R.layout.layout_home_recommend_six_head, R.layout.layout_home_recommend_empty);
        this.mContext = context;
        this.mtype = type;
        this.title = title;
        this.mVideList = videList;
    }

    @Override
    public int getContentItemsTotal() {
        // There is always exactly one body row whatever the list size, because the videos are
        // shown by the grid inside the header. That row uses the empty layout and its bind does
        // nothing.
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
        // Turned off so the inner grid does not take scroll gestures from the outer list.
        recyclerViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
        recyclerViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A fresh adapter is built on each header bind, replacing any adapter still set on a
        // recycled header.
        final VideoSixRelatedAdapter mAdapter = new VideoSixRelatedAdapter(recyclerViewHolder.mRecyclerView, mVideList, mContext);
        recyclerViewHolder.mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, holder1) -> {
            // The click position is used as an index into mVideList, which lines up only because
            // the adapter was given this same list in the same order.
            VidoeCateListInfo.DataBean resultBean = mVideList.get(position);
            Intent intent = new Intent(mContext, VideoDetailsActivity.class);
            // Needed for startActivity when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ConstantUtil.VIDEO_ID, resultBean.getVideoId());
            intent.putExtra(ConstantUtil.EXTRA_AV, resultBean.getVideoPlayPath());
            intent.putExtra(ConstantUtil.EXTRA_IMG_URL, resultBean.getCoverImg());
            intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, resultBean.getVideoName());
            mContext.startActivity(intent);
        });
        recyclerViewHolder.mModelTitle.setText(title);
        recyclerViewHolder.mTextViewMore.setOnClickListener(x -> VideoListActivity.launch(mContext, "more", mtype, title));

    }


    /**
     * Holds the empty body row; it has no views to bind.
     */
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
            ButterKnife.bind(this, itemView);
        }
    }
}
