/*
 * Builds one home-screen section whose header holds a three-column grid of books, a title and a
 * "more" link, with a single empty row below it. Binding the header wires a BookSixRelatedAdapter
 * over the given book list. Tapping a book copies a few of its fields into a BookModel and opens
 * ReadBookActivity, and tapping the link opens BookListActivity. The type string decides whether
 * the title row is hidden and which list mode the link requests.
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

import com.SolneTia.BookPage.activity.BookListActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.ReadBookActivity;
import com.SolneTia.adapter.BookSixRelatedAdapter;
import com.SolneTia.adapter.helper.AbsRecyclerViewAdapter;
import com.SolneTia.entity.BookNewListInfo;
import com.SolneTia.model.BookModel;
import com.SolneTia.widget.sectioned.StatelessSection;

import java.util.List;

public class BookTopicSixSection extends StatelessSection {
    private Context mContext;
    private List<BookNewListInfo.DataBean.BookListBean> mVideList;
    private String mtype;
    private String title;

    public BookTopicSixSection(Context context, String type,String title, List<BookNewListInfo.DataBean.BookListBean> videList) {
        super(R.layout.layout_home_recommend_six_head, R.layout.layout_home_recommend_empty);
        this.mContext = context;
        this.mtype=type;
        this.title=title;
        this.mVideList = videList;
    }

    @Override
    public int getContentItemsTotal() {
        // A count of one gives the section exactly one content row, built by getItemViewHolder as
        // an EmptyViewHolder and left unbound.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    /**
     * There is nothing to bind, because the content row only holds the empty layout.
     */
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
        // The grid's size may change as its contents change, and nested scrolling is off so the
        // grid does not scroll on its own inside the outer list.
        recyclerViewHolder.mRecyclerView.setHasFixedSize(false);
        recyclerViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
        recyclerViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A new adapter is created on each header bind, over the same list this section holds, so
        // grid positions index mVideList directly in the click handler below.
        BookSixRelatedAdapter mAdapter = new BookSixRelatedAdapter(recyclerViewHolder.mRecyclerView, mVideList, mContext);
        recyclerViewHolder.mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, holder1) -> {
            // Only the id, name, cover and category are copied. ReadBookActivity receives a
            // BookModel whose other fields are unset.
            BookNewListInfo.DataBean.BookListBean book = mVideList.get(position);
            BookModel bookModel=new BookModel();
            bookModel.setBookid(book.getBookId());
            bookModel.setBookname(book.getBookName());
            bookModel.setImg_cover(book.getBookImg());
            bookModel.setClassify(book.getBookCateName());
            Intent intent=new Intent(mContext, ReadBookActivity.class);
            intent.putExtra("bookModel",bookModel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
        // Type "3" hides the whole top card, so no title or link is set. Types "4" and "5" both
        // launch the list in "homemore" mode, passing the title twice. Any other type uses "more"
        // mode.
        if(mtype.equals("3")){
            recyclerViewHolder.mTop.setVisibility(View.GONE);
        }else if(mtype.equals("4")){
            recyclerViewHolder.mModelTitle.setText(title);
            recyclerViewHolder.mTextViewMore.setOnClickListener(v -> {
                BookListActivity.launch(mContext, "homemore",title,title);
            });
        }else if(mtype.equals("5")){
            recyclerViewHolder.mModelTitle.setText(title);
            recyclerViewHolder.mTextViewMore.setOnClickListener(v -> {
                BookListActivity.launch(mContext, "homemore",title,title);
            });
        }else {
            recyclerViewHolder.mModelTitle.setText(title);
            recyclerViewHolder.mTextViewMore.setOnClickListener(v -> {
                BookListActivity.launch(mContext, "more",title,title);
            });
        }
    }

    /**
     * Holds the single empty content row and carries no fields.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Not private, so the separate ViewBinding class can assign its fields; ButterKnife.bind in
     * the constructor fills them by id.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_bangumi_recommend_recycler)
        RecyclerView mRecyclerView;
        @BindView(R.id.item_six_type_more)
        TextView mTextViewMore;
        @BindView(R.id.modeltitle)
        TextView mModelTitle;
        @BindView(R.id.topcard)
        RelativeLayout mTop;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
