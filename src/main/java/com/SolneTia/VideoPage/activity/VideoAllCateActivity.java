/*
 * Fills two two-column grid RecyclerViews with TypesSection sections through
 * SectionedRecyclerViewAdapter. In initViews, initRefreshLayout posts loadData and loadDataOther
 * to the views' message queues. Because they are posted, they run after initRecyclerView has
 * created the adapters. The first list starts with section 99, and the catemore button toggles two
 * extra sections, 100 and 101, in and out of it. The second list holds sections 98, 97 and 96.
 * Headers span both columns, and touches on either list are swallowed while mIsRefreshing is true.
 */
package com.SolneTia.VideoPage.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolneTia.activity.R;
import com.SolneTia.adapter.section.TypesSection;
import com.SolneTia.base.RxBaseActivity;
import com.SolneTia.widget.sectioned.SectionedRecyclerViewAdapter;

public class VideoAllCateActivity extends RxBaseActivity {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycle3)
    RecyclerView mRecyclerView3;
    @BindView(R.id.catemore)
    TextView catemore;

    /**
     * Adapter of the first list: section 99 always, plus 100 and 101 while expanded.
     */
    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter;
    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter3;
    /**
     * While true, both touch listeners consume every event, so neither list can be scrolled or
     * tapped.
     */
    private boolean mIsRefreshing = false;
    /**
     * Tracks whether sections 100 and 101 are currently shown.
     */
    private boolean mIsMore = false;
    /**
     * Tags returned by addSection; removeSection needs them to take out exactly the two added
     * sections.
     */
    private String tag1 = "";
    private String tag2 = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_allcate;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initRefreshLayout() {
        // Posting defers loading until the view's queue runs, after initRecyclerView has assigned
        // the adapters; calling loadData directly here would find them null.
        mRecyclerView.post(VideoAllCateActivity.this::loadData);
        mRecyclerView3.post(VideoAllCateActivity.this::loadDataOther);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // initEvent only registers a listener, so it can run before the adapter exists; the
        // adapter is read only when catemore is clicked.
        initEvent();
        initRefreshLayout();
        this.initRecyclerView();
    }

    private void initEvent() {
        catemore.setOnClickListener(v -> {
            // Toggle: the first click adds sections 100 and 101 and shows "收起"; the next removes
            // both by their saved tags and shows "打开".
            if (mIsMore) {
                mIsMore = false;
                mSectionedRecyclerViewAdapter.removeSection(tag1);
                mSectionedRecyclerViewAdapter.removeSection(tag2);
                mSectionedRecyclerViewAdapter.notifyDataSetChanged();
                catemore.setText("打开");
            } else {
                mIsMore = true;
                tag1 = mSectionedRecyclerViewAdapter.addSection(new TypesSection(
                        getApplicationContext(), 100));
                tag2 = mSectionedRecyclerViewAdapter.addSection(new TypesSection(
                        getApplicationContext(), 101));
                mSectionedRecyclerViewAdapter.notifyDataSetChanged();
                catemore.setText("收起");
            }

        });
    }

    @Override
    public void initRecyclerView() {
        //第一块界面
        mSectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager mLayoutManager = new GridLayoutManager(VideoAllCateActivity.this
                .getApplicationContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //类型0占满一行
                return (mSectionedRecyclerViewAdapter.getSectionItemViewType(position) ==
                        SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSectionedRecyclerViewAdapter);
        //第二块界面
        mSectionedRecyclerViewAdapter3 = new SectionedRecyclerViewAdapter();
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(VideoAllCateActivity.this
                .getApplicationContext(), 2);
        mLayoutManager3.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //类型0占满一行
                return (mSectionedRecyclerViewAdapter3.getSectionItemViewType(position) ==
                        SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1);
            }
        });
        mRecyclerView3.setLayoutManager(mLayoutManager3);
        mRecyclerView3.setAdapter(mSectionedRecyclerViewAdapter3);
        setRecycleNoScroll();
    }

    private void setRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, blocking scrolling while mIsRefreshing is
                // set.
                return mIsRefreshing;
            }
        });
        mRecyclerView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    @Override
    public void loadData() {
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getApplicationContext(), 99));
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadDataOther() {
        mSectionedRecyclerViewAdapter3.addSection(new TypesSection(getApplicationContext(), 98));
        mSectionedRecyclerViewAdapter3.addSection(new TypesSection(getApplicationContext(), 97));
        mSectionedRecyclerViewAdapter3.addSection(new TypesSection(getApplicationContext(), 96));
        mSectionedRecyclerViewAdapter3.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity's layout after super.onCreate.
        ButterKnife.bind(this);
    }

    private void clearData() {
        // Sets the flag first, so touches are blocked while the sections are removed from the
        // first adapter.
        mIsRefreshing = true;
        mSectionedRecyclerViewAdapter.removeAllSections();
    }
}
