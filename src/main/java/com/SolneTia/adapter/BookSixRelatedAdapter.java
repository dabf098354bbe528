/*
 * Binds a list of BookListBean entries into card items for a RecyclerView, each showing the book
 * image and name from layout_home_recommend_body_six_book. It builds on AbsRecyclerViewAdapter:
 * view holders are ClickableViewHolder subclasses, and the base class's bind step runs after this
 * class fills in the views. The item count is the size of the list passed in, which is kept by
 * reference.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.activity.R;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.entity.BookNewListInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BookSixRelatedAdapter extends AbsRecyclerViewAdapter {

    private List<BookNewListInfo.DataBean.BookListBean> videList;

    private Context mContext;

    public BookSixRelatedAdapter(RecyclerView recyclerView, List<BookNewListInfo.DataBean.BookListBean> videList, Context context) {
        super(recyclerView);
        this.videList = videList;
        mContext = context;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is bound before inflating, because the inflater below is obtained
        // from getContext().
        bindContext(parent.getContext());
        // Passing parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView without being attached here; RecyclerView adds it itself.
        return new ItemViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.layout_home_recommend_body_six_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only ItemViewHolder rows are filled; any other holder goes straight to the base bind.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            BookNewListInfo.DataBean.BookListBean resultBean = videList.get(position);
            // Glide caches both source and resized images on disk, crops to fill the view, shows
            // the default placeholder while loading and skips the fade-in, which keeps recycled
            // cards from animating on each rebind.
            Glide.with(getContext())
                    .load(resultBean.getBookImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.bili_default_image_tv)
                    .dontAnimate()
                    .into(itemViewHolder.mVideoImg);
            itemViewHolder.mTitle.setText(resultBean.getBookName());
            itemViewHolder.mCardView.setOnClickListener(v -> {

            });
        }
        // The base class's onBindViewHolder runs for every holder, after this class has set the
        // image and title.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return videList.size();
    }

    private class ItemViewHolder extends ClickableViewHolder {
        CardView mCardView;
        ImageView mVideoImg;
        TextView mTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCardView = (CardView) $(R.id.card_view);
            mVideoImg = (ImageView) $(R.id.video_preview);
            mTitle = (TextView) $(R.id.video_title);
        }

    }

}
