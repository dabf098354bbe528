/*
 * Shows a two-column grid of banner, category-type and video sections. The lists behind it are
 * filled by two chained network calls. finishCreateView sets up the refresh layout and grid, then
 * a posted call starts loadData. A successful banner fetch leads to finishTask, which adds the
 * banner and three type sections and requests the home video list. On success, finishOtherTask
 * sorts the videos into floor lists through GetDate and adds one section per floor.
 * Pull-to-refresh runs clearData and then loadData again. mIsRefreshing is shared with the touch
 * listener, so scrolling is blocked while a load is in flight.
 */
package com.SolneTia.VideoPage.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.SolneTia.Utils.LogUtil;
import com.SolneTia.Utils.ToastUtil;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.section.BannerSection;
import com.SolneTia.adapter.section.TypesSection;
import com.SolneTia.adapter.section.VideoOneSection;
import com.SolneTia.adapter.section.VideoTopicSection;
import com.SolneTia.adapter.section.VideoTopicSixSection;
import com.SolneTia.base.RxLazyFragment;
import com.SolneTia.entity.BannerInfo;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.entity.VidoeHomeListInfo;
import com.SolneTia.network.RetrofitHelper;
import com.SolneTia.widget.banner.BannerEntity;
import com.SolneTia.widget.sectioned.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lazily loaded fragment whose state is rebuilt from scratch on each refresh, because every load
 * step appends to the lists and the adapter rather than replacing them.
 */
public class CateFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter;
    /**
     * Read from the "extra_id" argument in finishCreateView.
     */
    private int rid;
    Unbinder unbinder;
    /**
     * Raw home-list items, each tagged with a floor string; GetDate copies them into the numbered
     * lists below.
     */
    private List<VidoeHomeListInfo.DataBean> mVideList = new ArrayList<>();
    /**
     * Each numbered list holds the videos of that floor, and each Real list holds at most one
     * video picked from its floor on every load.
     */
    private List<VidoeCateListInfo.DataBean> mVideList1 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList1Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList2 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList3 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList3Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList4 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList5 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList5Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList6 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList7 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList7Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList8 = new ArrayList<>();//世界著名童话
    private List<VidoeCateListInfo.DataBean> mVideList9 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList9Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList10 = new ArrayList<>(); //10-荣获国家科技部优秀科普作品奖
    private List<VidoeCateListInfo.DataBean> mVideList11 = new ArrayList<>(); //11-happy数学
    private List<VidoeCateListInfo.DataBean> mVideList11Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList12 = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList13 = new ArrayList<>(); //13-好行为好习惯
    private List<VidoeCateListInfo.DataBean> mVideList13Real = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideList14 = new ArrayList<>(); //14-魅力成语
    private List<VidoeCateListInfo.DataBean> mVideList15 = new ArrayList<>(); //15-安全

    /**
     * True while a load runs; the touch listener returns it, so touches are consumed and the grid
     * cannot scroll until the load ends.
     */
    private boolean mIsRefreshing = false;
    /**
     * Built from banners by setBanner and handed by reference to BannerSection.
     */
    private List<BannerEntity> bannerEntities = new ArrayList<>();
    private List<BannerInfo.DataBean> banners = new ArrayList<>();

    /**
     * Stores rid under "extra_id", the key finishCreateView reads back; creating the fragment any
     * other way leaves getArguments null there.
     */
    public static CateFragment newInstance(int rid) {
        CateFragment fragment = new CateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cate_video;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Must run before the two init calls only in the sense that the arguments are already
        // attached by newInstance before the view is created.
        rid = getArguments().getInt("extra_id");
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Posting defers the first load until the RecyclerView's queue runs, so the spinner and
        // flag are set on an attached view before any request starts.
        mRecyclerView.post(() -> {
            mRefreshLayout.setRefreshing(true);
            mIsRefreshing = true;
            loadData();
        });
        // clearData must come first: banners, videos and sections are all appended on each load,
        // so skipping it would duplicate every section on refresh.
        mRefreshLayout.setOnRefreshListener(() -> {
            clearData();
            loadData();
        });
    }

    @Override
    protected void initRecyclerView() {
        mSectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        // Two spans per row: for example, a header at position 0 returns 2 and fills its row,
        // while the next two items return 1 each and share the following row.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the section header spans the full row
                switch (mSectionedRecyclerViewAdapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSectionedRecyclerViewAdapter);
        setRecycleNoScroll();
    }

    private void setRecycleNoScroll() {
        //Recycler View不可触摸滚动
        mRecyclerView.setOnTouchListener((v, event) -> mIsRefreshing);
    }


    @Override
    public void loadData() {
        // Fetches the banners on an IO thread and delivers them on the main thread;
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        RetrofitHelper.getVideoHomeServiceAPI()
                .getVideoBanner()
                .compose(bindToLifecycle())
                .map(result -> result.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // On success the banner data is appended and the chain continues to the video
                    // request. On failure only the flag, spinner and toast are reset, and the
                    // video list is not requested.
                    banners.addAll(data);
                    finishTask();
                }, throwable -> {
                    LogUtil.all(throwable.getMessage());
                    mIsRefreshing = false;
                    mRefreshLayout.setRefreshing(false);
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }


    @Override
    protected void finishTask() {
        // Must run before BannerSection is built, since the section receives the bannerEntities
        // list itself.
        setBanner();
        mSectionedRecyclerViewAdapter.addSection(new BannerSection(bannerEntities));
        // The three type sections are created with ids 1, 2 and 3, and they sit between the banner
        // and the video floors added later.
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(), 1));
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(), 2));
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(), 3));
        loadVideoListData();
    }

    private void setBanner() {
        // Each banner becomes one BannerEntity with an empty first argument, its title and its
        // image, in server order.
        for (int i = 0; i < banners.size(); i++) {
            bannerEntities.add(new BannerEntity("", banners.get(i).getTitle(), banners.get(i).getImage()));
        }
    }

    private void loadVideoListData() {
        // Second request of the chain, made only after the banners arrived; its result drives
        // finishOtherTask.
        RetrofitHelper.getVideoHomeServiceAPI()
                .getVideoHome(1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mVideList.addAll(data.getData());
                    finishOtherTask();
                }, throwable -> {
                    // On failure the sections already added are still drawn by the notify below,
                    // so the screen shows the banner and types without videos.
                    hideProgressBar();
                    // the banner and type sections added in finishTask are shown without the videos
                    mIsRefreshing = false;
                    mRefreshLayout.setRefreshing(false);
                    mSectionedRecyclerViewAdapter.notifyDataSetChanged();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    @Override
    protected void finishOtherTask() {
        // Fills the floor lists before any shuffle, so every pick below sees the whole of its
        // floor.
        GetDate(mVideList);
        // Each of the floors 1, 3, 5, 7, 9, 11 and 13 shows one random video, taken from its
        // shuffled list into the matching Real list; a floor without videos shows none.
        Collections.shuffle(mVideList1);
        if (mVideList1.size() > 0) mVideList1Real.add(mVideList1.get(0));
        // Floors 2, 4, 6, 8 and 15 are shuffled in place, so their sections list every video in
        // random order; floors 10, 12 and 14 keep server order.
        Collections.shuffle(mVideList2);
        Collections.shuffle(mVideList3);
        if (mVideList3.size() > 0) mVideList3Real.add(mVideList3.get(0));
        Collections.shuffle(mVideList4);
        Collections.shuffle(mVideList5);
        if (mVideList5.size() > 0) mVideList5Real.add(mVideList5.get(0));
        Collections.shuffle(mVideList6);
        Collections.shuffle(mVideList7);
        if (mVideList7.size() > 0) mVideList7Real.add(mVideList7.get(0));
        Collections.shuffle(mVideList8);
        Collections.shuffle(mVideList9);
        if (mVideList9.size() > 0) mVideList9Real.add(mVideList9.get(0));
        Collections.shuffle(mVideList11);
        if (mVideList11.size() > 0) mVideList11Real.add(mVideList11.get(0));
        Collections.shuffle(mVideList13);
        if (mVideList13.size() > 0) mVideList13Real.add(mVideList13.get(0));
        Collections.shuffle(mVideList15);
        // Section order is fixed here and is not numeric: the floor 15 section comes after floor 6
        // and before floor 7. One-video sections receive a Real list, while topic sections receive
        // the full floor list and its floor number as a string.
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList1Real, 1, "小笨熊哥哥来讲课"));
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSection(getActivity(), "2", "宝贝睡前故事", mVideList2));
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList3Real, 1, "自制小节目"));
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSixSection(getActivity(), "4", "动物科普童话", mVideList4));
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList5Real, 1, "小笨熊成长日记"));
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSection(getActivity(), "6", "思维游戏", mVideList6));
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSection(getActivity(), "15", "安全自救", mVideList15));
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList7Real, 1, "亲子共享好故事"));
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSection(getActivity(), "8", "世界著名童话", mVideList8));
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList9Real, 1, "神秘的史前霸主"));
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSixSection(getActivity(), "10", "疯狂十万-荣获国家科技部优秀科普作品奖", mVideList10));
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList11Real, 1, "Happy数学"));  //11
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSection(getActivity(), "12", "国学小课堂", mVideList12));
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideList13Real, 1, "好行为好习惯"));  //13
        mSectionedRecyclerViewAdapter.addSection(new VideoTopicSection(getActivity(), "14", "魅力成语", mVideList14));
        // Ends the load and re-enables touch scrolling, since the touch listener now returns
        // false.
        mIsRefreshing = false;
        mRefreshLayout.setRefreshing(false);
        // The banner and type sections from finishTask are not announced to the adapter on their
        // own. They are drawn when this call runs after the video list arrives, or on its failure.
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Each home item is copied into a new category bean with five fields: id, cover, name, play
     * path and time. The copy is appended to the list whose floor string matches exactly, so "10"
     * goes to mVideList10, while "16" or "01" matches none and is dropped. A null floor string
     * throws on equals.
     */
    private void GetDate(List<VidoeHomeListInfo.DataBean> mVideList) {
        for (int i = 0; i < mVideList.size(); i++) {
            String t = mVideList.get(i).getVideoFloor();
            VidoeCateListInfo.DataBean nData = new VidoeCateListInfo.DataBean();
            nData.setVideoId(mVideList.get(i).getVideoId());
            nData.setCoverImg(mVideList.get(i).getCoverImg());
            nData.setVideoName(mVideList.get(i).getVideoName());
            nData.setVideoPlayPath(mVideList.get(i).getVideoPlayPath());
            nData.setVideoTime(mVideList.get(i).getVideoTime());
            if (t.equals("1")) {
                mVideList1.add(nData);
            } else if (t.equals("2")) {
                mVideList2.add(nData);
            } else if (t.equals("3")) {
                mVideList3.add(nData);
            } else if (t.equals("4")) {
                mVideList4.add(nData);
            } else if (t.equals("5")) {
                mVideList5.add(nData);
            } else if (t.equals("6")) {
                mVideList6.add(nData);
            } else if (t.equals("7")) {
                mVideList7.add(nData);
            } else if (t.equals("8")) {
                mVideList8.add(nData);
            } else if (t.equals("9")) {
                mVideList9.add(nData);
            } else if (t.equals("10")) {
                mVideList10.add(nData);
            } else if (t.equals("11")) {
                mVideList11.add(nData);
            } else if (t.equals("12")) {
                mVideList12.add(nData);
            } else if (t.equals("13")) {
                mVideList13.add(nData);
            } else if (t.equals("14")) {
                mVideList14.add(nData);
            } else if (t.equals("15")) {
                mVideList15.add(nData);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views to the root view that super.onCreateView returns, and keeps
        // the Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings once the view is gone, so the fragment keeps no references to
        // destroyed views.
        unbinder.unbind();
    }

    /**
     * Empties every source list and Real list so the next load starts from zero and re-picks its
     * random videos. It then sets the flag to block touches and removes all sections so that
     * finishTask can add them again in order. The adapter is not notified here; the redraw comes
     * from the notify at the end of the video load or in its failure handler.
     */
    private void clearData() {
        bannerEntities.clear();
        banners.clear();
        mVideList.clear();
        mVideList1.clear();
        mVideList2.clear();
        mVideList3.clear();
        mVideList4.clear();
        mVideList5.clear();
        mVideList6.clear();
        mVideList7.clear();
        mVideList8.clear();
        mVideList9.clear();
        mVideList10.clear();
        mVideList11.clear();
        mVideList12.clear();
        mVideList13.clear();
        mVideList14.clear();
        mVideList15.clear();
        mVideList1Real.clear();
        mVideList3Real.clear();
        mVideList5Real.clear();
        mVideList7Real.clear();
        mVideList9Real.clear();
        mVideList11Real.clear();
        mVideList13Real.clear();
        mIsRefreshing = true;
        mSectionedRecyclerViewAdapter.removeAllSections();
    }

}
