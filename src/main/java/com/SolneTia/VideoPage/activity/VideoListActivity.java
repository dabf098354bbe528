/*
 * Shows a screen of video entries chosen by the type and cate extras passed through launch.
 * initViews reads the extras, builds a one-column sectioned RecyclerView and calls loadData, which
 * picks one of several Retrofit/RxJava requests by type. Each request appends its results to a
 * member list on the main thread and hands off to a finish method. finishTask lays the results out
 * as fixed recommendation slots followed by six-item groups, while finishOtherTask and
 * finishOther2Task cut the whole list into six-item sections. A failed request hides the spinner
 * and shows a toast, and no sections are added.
 */
package com.SolneTia.VideoPage.activity;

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
import com.SolneTia.activity.R;
import com.SolneTia.adapter.section.VideoListNewSection;
import com.SolneTia.adapter.section.VideoOneSection;
import com.SolneTia.base.RxBaseActivity;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.network.RetrofitHelper;
import com.SolneTia.widget.progress.CircleProgressView;
import com.SolneTia.widget.sectioned.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoListActivity extends RxBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mCircleProgressView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;


    /**
     * These hold the raw extras read in initViews. type selects the request branch, and title
     * becomes the toolbar title. cate is the request's argument: a number, a category name, a tag
     * ID or search keywords, depending on type.
     */
    private String cate;
    private String type;
    private String title;

    //SectionedRecyclerView的核心类
    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter;

    private int rid;
    /**
     * These paging values are sent with the category, age and jiangtang requests. With page fixed
     * at 0 and a size of 400, each screen loads one large batch in a single request.
     */
    private int page = 0;
    private int page_size = 400;

    /**
     * This list receives the results handled by finishTask. finishTask shuffles it, and the foot
     * slice later removes its first 13 entries in place.
     */
    private List<VidoeCateListInfo.DataBean> mVideList = new ArrayList<>();
    /**
     * Banner results, grouped by finishOther2Task.
     */
    private List<VidoeCateListInfo.DataBean> mVideListBanner = new ArrayList<>();
    /**
     * Results of the more and search requests, grouped by finishOtherTask.
     */
    private List<VidoeCateListInfo.DataBean> mVideListMore = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListMoreReal = new ArrayList<>();
    /**
     * These are slices of mVideList, rebuilt on every finishTask call; GetTopFore decides which
     * shuffled positions land in each.
     */
    private List<VidoeCateListInfo.DataBean> mVideListTop = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListCenter = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListFoot = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListTaday = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListTebie = new ArrayList<>();


    private List<VidoeCateListInfo.DataBean> mVideListOneTop = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_videolist_video;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The extras are read before the load starts because loadVideoListData dereferences type
        // and cate directly.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra(ConstantUtil.EXTRA_TYPE);
            cate = intent.getStringExtra(ConstantUtil.EXTRA_CATE);
            title = intent.getStringExtra(ConstantUtil.EXTRA_IMG_URL_TITLE);
        }

        // This empties the two lists the finish methods append to, so a reload cannot stack old
        // results under new ones; the banner list is not cleared.
        clearData();
        this.initRecyclerView();
        this.loadData();

    }

    @Override
    public void initToolBar() {
        //设置toolbar
        mToolbar.setTitle(title);
        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns it. The up arrow enabled here arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://点击返回按钮关闭页面
                // The page closes on the up arrow, and the event still falls through to super
                // afterwards.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the @BindView fields from the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void showProgressBar() {
        mCircleProgressView.setVisibility(View.VISIBLE);
        mCircleProgressView.spin();
    }

    @Override
    public void hideProgressBar() {
        mCircleProgressView.setVisibility(View.GONE);
        mCircleProgressView.stopSpinning();
    }

    @Override
    public void initRecyclerView() {
        mSectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        // A grid with one span behaves as a single-column list.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Every section view type reaches the default branch, so each row takes the single
                // span.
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
        // The spinner is hidden only by a finish method or a failure handler. A type matching no
        // branch starts no request, so the spinner keeps spinning.
        this.showProgressBar();
        loadVideoListData();
    }

    private void loadVideoListData() {
        // Dispatch is by type, and a null type throws here.
        if (type.equals("cate")) {
            // A cate of "0" to "6" is sent to the jiangtang service with the same number. Any
            // other cate falls back to the category list service.
            if(cate.equals("0")){
                this.HttpGetData(0);
            }else if(cate.equals("1")){
                this.HttpGetData(1);
            }else if(cate.equals("2")){
                this.HttpGetData(2);
            }else if(cate.equals("3")){
                this.HttpGetData(3);
            }else if(cate.equals("4")){
                this.HttpGetData(4);
            }else if(cate.equals("5")){
                this.HttpGetData(5);
            }else if(cate.equals("6")){
                this.HttpGetData(6);
            }
            else {
                // This local shadows the rid field, so this request always uses 1, whatever the
                // field holds.
                int rid = 1;
                RetrofitHelper
                        .getVideoCateListServiceAPI()
                        .getVideoCateListBy(rid, page, page_size)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(vidoeCateListInfo -> {
                            this.mVideList.addAll(vidoeCateListInfo.getData());
                            this.finishTask();
                        }, throwable -> {
                            this.hideProgressBar();
                            ToastUtil.ShortToast("加载失败啦,请重新加载~");
                        });
            }

        } else if (type.equals("age")) {//cate的数值表示着不同的年龄段

            // Unlike the banner branch, a non-numeric cate is not caught here, so parseInt throws
            // NumberFormatException.
            int myage = Integer.parseInt(cate);
            RetrofitHelper
                    .getVideoServiceAPI()
                    .getVideoListBy(myage, page, page_size)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vidoeCateListInfo -> {
                        this.mVideList.addAll(vidoeCateListInfo.getData());
                        this.finishTask();
                    }, throwable -> {
                        this.hideProgressBar();
                        ToastUtil.ShortToast("加载失败啦,请重新加载~");
                    });
        } else if (type.equals("cateone")) {
            // The four category types pass their own name as the type parameter, which tells the
            // server what kind of listing cate names.
            this.HttpGetCateData("cateone", cate);
        } else if (type.equals("cateage")) {
            this.HttpGetCateData("cateage", cate);
        } else if (type.equals("catezhishi")) {
            this.HttpGetCateData("catezhishi", cate);
        } else if (type.equals("cateedu")) {
            this.HttpGetCateData("cateedu", cate);
        } else if (type.equals("more")) {//cate的数值表示着不同的标签ID
            this.HttpGetMoreData(cate);
        } else if (type.equals("banner")) {//获取banner图
            this.HttpGetBannerData(cate);
        }else if(type.equals("search")){//进行动画搜索
            this.HttpSearchData(cate);
        }
    }

    //进行搜索动画
    private void HttpSearchData(String keywords){
        // Search results share mVideListMore and finishOtherTask with the more page. Here cate
        // holds the keywords, and only the literal keyword "4" would skip the shuffle.
        RetrofitHelper
                .getVideoMoreServiceAPI()//使用getVideoMoreServiceAPI接口
                .getVideoSearch(keywords)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidoeCateListInfo -> {
                    this.mVideListMore.addAll(vidoeCateListInfo.getData());
                    this.finishOtherTask();
                }, throwable -> {
                    this.hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    //处理banner 图数据
    private void HttpGetBannerData(String cate) {
        // mrid stays 1 when cate is not a number; the exception is printed and the request still
        // runs.
        int mrid = 1;
        try {
            mrid = Integer.parseInt(cate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The banner list always requests page 2 with 12 items, independent of the page and
        // page_size fields.
        RetrofitHelper
                .getVideoCateListServiceAPI()
                .getVideoCateListBy(mrid, 2, 12)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidoeCateListInfo -> {
                    this.mVideListBanner.addAll(vidoeCateListInfo.getData());
                    this.finishOther2Task();
                }, throwable -> {
                    this.hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    //处理更多页面网络数据请求
    private void HttpGetMoreData(String cateid) {
        // The tag ID is passed to the service as a string, without parsing.
        RetrofitHelper
                .getVideoMoreServiceAPI()
                .getVideoMore(cateid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidoeCateListInfo -> {
                    this.mVideListMore.addAll(vidoeCateListInfo.getData());
                    this.finishOtherTask();
                }, throwable -> {
                    this.hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    //处理请求具体分类和年龄段里面相关数据
    private void HttpGetCateData(String type, String catename) {
        RetrofitHelper
                .getVideoCateAllServiceAPI()
                .getVideoCateAllListBy(type, catename, page, page_size)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidoeCateListInfo -> {
                    this.mVideList.addAll(vidoeCateListInfo.getData());
                    this.finishTask();
                }, throwable -> {
                    this.hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });

    }

    //处理其他GetData的请求数据
    private void HttpGetData(int type) {
        // Here type is the numeric cate chosen in loadVideoListData; this parameter shadows the
        // type field.
        RetrofitHelper
                .getVideoJiangtangServiceAPI()//使用getVideoJiangtangServiceAPI接口
                .getVideoJinagTangListBy(type, page, page_size)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidoeCateListInfo -> {
                    this.mVideList.addAll(vidoeCateListInfo.getData());
                    this.finishTask();
                }, throwable -> {
                    this.hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    @Override
    public void finishOther2Task() {
        // The banner list is shuffled, then cut into sections of six. For example, 14 items give
        // count 2, yushucount 2 and cha 12, so the sections hold positions 0-5, 6-11 and a
        // remainder of 12-13.
        this.hideProgressBar();
        Collections.shuffle(this.mVideListBanner);
        int allsize = mVideListBanner.size();
        int count = allsize / 6;
        int yushucount = allsize % 6;
        int cha = allsize - yushucount;
        if (count> 0) {
            for (int i = 0; i<count; i++) {
                //设置其他相关推荐动画数据
                List<VidoeCateListInfo.DataBean> newlist = GetGroupData(mVideListBanner, i);
                mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), newlist, 1, "all"));
            }
            //进行底部补充
            if(yushucount>0){
                List<VidoeCateListInfo.DataBean> newlist = GetGroupYuData(mVideListBanner, cha, allsize);
                mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), newlist, 1, "all"));
            }

        } else {
            //设置其他相关推荐动画数据
            mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), mVideListBanner, 1, "all"));

        }
        // Sections are only appended, never removed, so running a finish method twice shows both
        // sets.
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishOtherTask() {
        this.hideProgressBar();
        // Tag "4" keeps the server's order; every other cate, search keywords included, is
        // shuffled before grouping.
        if(!cate.equals("4")) {
            Collections.shuffle(this.mVideListMore);
        }
        int allsize = mVideListMore.size();
        int count = allsize / 6;
        int yushucount = allsize % 6;
        // cha is where the last full group of six ends and the remainder begins.
        int cha = allsize - yushucount;
        if (count> 0) {
            for (int i = 0; i<count; i++) {
                //设置其他相关推荐动画数据
                List<VidoeCateListInfo.DataBean> newlist = GetGroupData(mVideListMore, i);
                mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), newlist, 1, "all"));
            }
            //进行底部补充
            if(yushucount>0){
                List<VidoeCateListInfo.DataBean> newlist = GetGroupYuData(mVideListMore, cha, allsize);
                mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), newlist, 1, "all"));
            }

        } else {
            //设置其他相关推荐动画数据
            mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), mVideListMore, 1, "all"));

        }
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishTask() {
        this.hideProgressBar();
        // Shuffling first gives each slot random entries on every load. Slot order matters: foot
        // must be taken last because it removes the first 13 entries from mVideList itself, which
        // would shift the positions used by the earlier slots.
        Collections.shuffle(this.mVideList);
        //得到onetop
        mVideListOneTop = GetTopFore(mVideList, "onetop");
        //得到 top
        mVideListTop = GetTopFore(mVideList, "top");
        //综合推荐
        mVideListTaday = GetTopFore(mVideList, "day");
        //得到 center
        mVideListCenter = GetTopFore(mVideList, "center");
        //特别推荐
        mVideListTebie = GetTopFore(mVideList, "tebie");
        //得到 foot
        mVideListFoot = GetTopFore(mVideList, "foot");

        //首先设置onetop推荐位置
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getApplicationContext(), mVideListOneTop, 1, "推荐"));

        //设置 top 内容数据
        mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), mVideListTop, 1, "all"));

        //设置综合推荐一个动画数据
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getApplicationContext(), mVideListTaday, 1, "综合推荐"));

        //设置 center 内容数据
        mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), mVideListCenter, 1, "all"));

        //设置特别推荐一个动画数据
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getApplicationContext(), mVideListTebie, 1, "特别推荐"));

        // Foot entries are grouped the same way as in the other finish methods. For example, 30
        // loaded items leave 17 for foot, giving count 2, yushucount 5, cha 12, and sections 0-5,
        // 6-11 and 12-16.
        int allsize = mVideListFoot.size();
        int count = allsize / 6;
        int yushucount = allsize % 6;
        int cha = allsize - yushucount;
        if (count> 0) {
            for (int i = 0; i<count; i++) {
                //设置其他相关推荐动画数据
                List<VidoeCateListInfo.DataBean> newlist = GetGroupData(mVideListFoot, i);
                mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), newlist, 1, "all"));
            }
            //进行底部补充
            if(yushucount>0){
                List<VidoeCateListInfo.DataBean> newlist = GetGroupYuData(mVideListFoot, cha, allsize);
                mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), newlist, 1, "all"));
            }

        } else {
            //设置其他相关推荐动画数据
            mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getApplicationContext(), mVideListFoot, 1, "all"));

        }
        // A single refresh runs after all sections are added.
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * Slices the shuffled list into fixed slots: index 0 is "onetop", 1-4 "top", 5 "day", 6-11
     * "center", 12 "tebie", and 13 onward "foot". A list shorter than 13 leaves the later slots
     * short or empty.
     */
    private List<VidoeCateListInfo.DataBean> GetTopFore(List<VidoeCateListInfo.DataBean> mVideList, String type) {
        List<VidoeCateListInfo.DataBean> data = new ArrayList<>();
        // Types are compared by reference, which matches here because finishTask passes the same
        // string literals. An unknown type returns an empty list.
        if (type == "onetop") {
            if (mVideList.size() > 0) data.add(mVideList.get(0));
        } else if (type == "top") {
            // The bounds checks let short lists fill only part of a slot; with 8 items, top gets
            // positions 1-4 and center gets only 6-7.
            for (int i = 1; i < 5 && i < mVideList.size(); i++) {
                data.add(mVideList.get(i));
            }
        } else if (type == "day") {
            if (mVideList.size() > 5) data.add(mVideList.get(5));
        } else if (type == "center") {
            for (int i = 6; i < 12 && i < mVideList.size(); i++) {
                data.add(mVideList.get(i));
            }
        } else if (type == "tebie") {
            if (mVideList.size() > 12) data.add(mVideList.get(12));
        } else if (type == "foot") {
            // Unlike the other slots, this is not a copy but the caller's list itself, so the
            // removals below shorten it in place.
            data = mVideList;
            // 去掉前面已展示的13条
            for (int i = 0; i < 13 && !data.isEmpty(); i++) {
                data.remove(0);
            }
        }
        return data;
    }


    //获取底部循环加载数据
    private List<VidoeCateListInfo.DataBean> GetGroupData(List<VidoeCateListInfo.DataBean> videoList, int page) {
        List<VidoeCateListInfo.DataBean> data = new ArrayList<>();
        int allsize = videoList.size();
        // Group page covers positions page*6 through page*6+5, clamped to the list size. Every
        // caller passes a page below allsize/6, so the group returned is always six long.
        int startpage = page * 6;
        int endpage = startpage + 6;
        if(endpage> allsize){
            endpage = allsize;
        }
        for (int i = startpage; i < endpage; i++) {
            data.add(videoList.get(i));
        }
        return data;
    }
    //获取底部剩余数据
    private List<VidoeCateListInfo.DataBean> GetGroupYuData(List<VidoeCateListInfo.DataBean> videoList, int start,int allsize) {
        List<VidoeCateListInfo.DataBean> data = new ArrayList<>();
        // This copies positions start through allsize-1. Callers pass cha as start, so this is the
        // remainder of fewer than six entries.
        for (int i = start; i < allsize; i++) {
            data.add(videoList.get(i));
        }
        return data;
    }

    // 处理跳转Activity
    public static void launch(Context activity, String type, String cate, String title) {
        Intent mIntent = new Intent(activity, VideoListActivity.class);
        mIntent.putExtra(ConstantUtil.EXTRA_TYPE, type);
        mIntent.putExtra(ConstantUtil.EXTRA_CATE, cate);
        mIntent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE, title);
        // NEW_TASK lets launch start this screen from a non-Activity context, such as the
        // application context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mIntent);
    }

    private void clearData() {
        mVideList.clear();
        mVideListMore.clear();
    }
}
