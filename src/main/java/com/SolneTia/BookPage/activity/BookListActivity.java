/*
 * Shows a titled list of books fetched from the book service for one topic, age group, search
 * keyword, homepage list or the user's collection. launch puts type, cate and title into the
 * Intent, and initViews reads them back, clears the lists, sets up the RecyclerView and starts
 * loading. loadDataOther picks one request by the type string. Each request appends its response
 * data to mBookList and calls finishTask on the main thread. finishTask splits the first entry's
 * books into groups of nine, adds one adapter section per group, then refreshes the adapter and
 * hides the spinner.
 */
package com.SolneTia.BookPage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.Utils.ToastUtil;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.section.BookTopicSixSection;
import com.SolneTia.base.RxBaseActivity;
import com.SolneTia.entity.BookNewListInfo;
import com.SolneTia.network.RetrofitHelper;
import com.SolneTia.widget.progress.CircleProgressView;
import com.SolneTia.widget.sectioned.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 更多专题列表的页面，适用于  精品推荐,根据月龄,育儿指导的专题列表,书本家园最多界面
 */
public class BookListActivity extends RxBaseActivity {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mCircleProgressView;

    /**
     * type selects the request in loadDataOther, cate is the argument passed to most requests (the
     * keyword for search), and title is only the toolbar title; each is null if its extra is
     * absent.
     */
    private String type, cate, title;

    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter;
    /**
     * Collects the data of every successful response through addAll, but finishTask reads only its
     * first element.
     */
    private List<BookNewListInfo.DataBean> mBookList = new ArrayList<>();
    /**
     * Replaced in finishTask by the first entry's book list, which is then cut into groups of
     * nine.
     */
    private List<BookNewListInfo.DataBean.BookListBean> mTempBookList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_new_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // 获取传值
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra(ConstantUtil.EXTRA_TYPE);
            cate = intent.getStringExtra(ConstantUtil.EXTRA_CATE);
            title = intent.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE);
        }

        // Empties both lists before loading, so the data appended by the loaders starts from
        // nothing.
        clearData();
        initRecyclerView();
        loadData();
    }

    @Override
    public void initRecyclerView() {
        mSectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        // With a span count of 1 and every position returning span 1, each item takes a full row
        // whatever its section view type.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                switch (mSectionedRecyclerViewAdapter.getSectionItemViewType(position)) {
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSectionedRecyclerViewAdapter);
    }

    @Override
    public void loadData() {
        // The spinner shown here is hidden on both paths: by finishTask after success and by each
        // error handler.
        showProgressBar();
        loadDataOther();
    }

    @Override
    public void loadDataOther() {
        // Types are matched as exact strings. The six grouped types all call getBookList with type
        // and cate unchanged, and the others use their own endpoints.
        if (type.equals("age")) {
            //月龄
            GetBookList(type, cate);
        } else if (type.equals("guan")) {
            //最多观看+喜欢-一年级，一年级....
            GetBookList(type, cate);
        } else if (type.equals("twomodel")) {
            //专题模块，共用外链接
            GetBookList(type, cate);
        } else if (type.equals("threemodel")) {
            //专题模块，共用外链接
            GetBookList(type, cate);
        } else if (type.equals("rolemodel")) {
            //角色游戏
            GetBookList(type, cate);
        } else if (type.equals("sixmodel")) {
            GetBookList(type, cate);
        } else if (type.equals("more")) {
            //更多音频的标题
            GetBookListMore(type, cate, "0");
        } else if (type.equals("homemore")) {
            //更多首页的界面
            GetBookHomeListMore(cate);
        } else if (type.equals("search")) {
            //搜索
            GetBookSearch(cate);
        } else if (type.equals("usercollect")) {
            //收藏
            String userid = UserDatas.getUserId(getApplicationContext());
            // The collection request uses the stored user id, not cate.
            GetUserCollect(userid);
        }
    }

    private void GetUserCollect(String userid) {
        // All five loaders share this pattern: the call runs on the io scheduler, results are
        // handled on the main thread, and the subscription is composed with bindToLifecycle. On
        // failure the spinner is hidden and a toast shown, and mBookList is left as it was.
        RetrofitHelper.getBookServiceAPI().getBookCollect(userid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookNewListInfo -> {
                    mBookList.addAll(bookNewListInfo.getData());
                    finishTask();
                }, throwable -> {
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    private void GetBookSearch(String keywords) {
        // keywords is the cate extra, so a search passes its text through launch.
        RetrofitHelper.getBookServiceAPI().getBookHomeSearch(keywords)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookNewListInfo -> {
                    mBookList.addAll(bookNewListInfo.getData());
                    finishTask();
                }, throwable -> {
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    private void GetBookHomeListMore(String cate) {
        RetrofitHelper.getBookServiceAPI().getBookHomeMore(cate)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookNewListInfo -> {
                    mBookList.addAll(bookNewListInfo.getData());
                    finishTask();
                }, throwable -> {
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    private void GetBookListMore(String type, String cate, String rid) {
        // rid comes from loadDataOther as "0" and is sent together with cate.
        RetrofitHelper.getBookServiceAPI().getCateMoreList(rid, cate)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookNewListInfo -> {
                    mBookList.addAll(bookNewListInfo.getData());
                    finishTask();
                }, throwable -> {
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    private void GetBookList(String type, String cate) {
        RetrofitHelper.getBookServiceAPI().getBookList(type, cate)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookNewListInfo -> {
                    mBookList.addAll(bookNewListInfo.getData());
                    finishTask();
                }, throwable -> {
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }


    @Override
    public void finishTask() {
        // With no data, only the spinner is stopped; no sections are added, so the list stays
        // blank.
        if (mBookList.isEmpty()) {
            hideProgressBar();
            return;
        }
        // This local title hides the field, so section headers show the first entry's category
        // name, not the toolbar title.
        String title = mBookList.get(0).getCateName();
        mTempBookList = mBookList.get(0).getBookList();

        //数据装载信息，每9个显示一个说得
        int allsize = mTempBookList.size();
        // Example: 20 books give count 2, yushucount 2 and cha 18, so the sections hold indices
        // 0–8, 9–17 and 18–19.
        int count = allsize / 9;
        int yushucount = allsize % 9;
        int cha = allsize - yushucount;
        // Fewer than nine books (count 0) go into a single section holding the whole list, which
        // may be empty.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                List<BookNewListInfo.DataBean.BookListBean> newlist = GetGroupData(mTempBookList, i);
                mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getApplicationContext(), "3", title, newlist));
            }
            // A tail section is added only when the size is not a multiple of nine; 18 books give
            // exactly two sections.
            if (yushucount > 0) {
                List<BookNewListInfo.DataBean.BookListBean> newotherlist = GetGroupYuData(mTempBookList, cha, allsize);
                mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getApplicationContext(), "3", title, newotherlist));
            }
        } else {
            mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getApplicationContext(), "3", title, mTempBookList));
        }
        hideProgressBar();
        // The adapter is notified once, after all sections are added.
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 获取数据中一部分的数据
     */
    private List<BookNewListInfo.DataBean.BookListBean> GetGroupYuData(List<BookNewListInfo.DataBean.BookListBean> bookList, int start, int allsize) {
        // Copies items from index start (inclusive) to allsize (exclusive).
        List<BookNewListInfo.DataBean.BookListBean> data = new ArrayList<>();
        for (int i = start; i < allsize; i++) {
            data.add(bookList.get(i));
        }
        return data;
    }

    /**
     * 获取数据中一部分的数据
     */
    private List<BookNewListInfo.DataBean.BookListBean> GetGroupData(List<BookNewListInfo.DataBean.BookListBean> bookList, int page) {
        List<BookNewListInfo.DataBean.BookListBean> data = new ArrayList<>();
        int allsize = bookList.size();
        // Page 1 covers indices 9 to 17. Clamping endpage to the list size keeps a short last page
        // in range, though finishTask only asks for full pages.
        int startpage = page * 9;
        int endpage = startpage + 9;
        if (endpage > allsize) {
            endpage = allsize;
        }
        for (int i = startpage; i < endpage; i++) {
            data.add(bookList.get(i));
        }
        return data;
    }

    public static void launch(Context activity, String type, String cate, String title) {
        Intent mIntent = new Intent(activity, BookListActivity.class);
        mIntent.putExtra(ConstantUtil.EXTRA_TYPE, type);
        mIntent.putExtra(ConstantUtil.EXTRA_CATE, cate);
        mIntent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, title);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is not an
        // Activity, such as the application context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mIntent);
    }

    @Override
    public void initToolBar() {
        // title is the value that launch stored under EXTRA_IMG_URL_TITLE.
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen; super is still called and its result
            // returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgressBar() {
        mCircleProgressView.setVisibility(View.VISIBLE);
        mCircleProgressView.spin();
    }

    @Override
    public void hideProgressBar() {
        mCircleProgressView.setVisibility(View.GONE);
        // Stops the spin animation as well as hiding the view, so it does not keep running while
        // gone.
        mCircleProgressView.stopSpinning();
    }

    /**
     * 当重新加载数据，清空泛型数据
     */
    private void clearData() {
        // Clearing mBookList matters because the loaders only ever append to it.
        mTempBookList.clear();
        mBookList.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from this activity's views; they stay null
        // until it runs.
        ButterKnife.bind(this);
    }
}
