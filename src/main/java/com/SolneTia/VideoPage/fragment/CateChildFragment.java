/*
 * Shows one video category as a single-column list of sections: a banner on top, then featured
 * picks, typed rows and groups of videos. finishCreateView reads the category id and calls
 * lazyLoad, which shows the spinner, builds a new sectioned adapter and starts loadData. The
 * banner request runs first; its success adds the BannerSection and only then requests the
 * category's videos, whose success shuffles them and cuts them into the remaining sections. A
 * failure in either request hides the spinner and shows a toast, and a banner failure means the
 * video list is never requested.
 */
package com.SolneTia.VideoPage.fragment;

import android.os.Bundle;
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
import com.SolneTia.adapter.section.TypesNewSection;
import com.SolneTia.adapter.section.VideoListNewSection;
import com.SolneTia.adapter.section.VideoOneSection;
import com.SolneTia.base.RxLazyFragment;
import com.SolneTia.entity.BannerInfo;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.network.RetrofitHelper;
import com.SolneTia.widget.banner.BannerEntity;
import com.SolneTia.widget.progress.CircleProgressView;
import com.SolneTia.widget.sectioned.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CateChildFragment extends RxLazyFragment {

    /**
     * Category id sent with the video list request and passed to every section; set from the
     * arguments in finishCreateView.
     */
    private int rid;
    /**
     * Sent as page 0 with a page size of 400; no code here changes either value.
     */
    private int page = 0;
    private int page_size = 400;
    /**
     * Built from banners by setBanner; BannerSection is given this list object itself.
     */
    private List<BannerEntity> bannerEntities = new ArrayList<>();
    private List<BannerInfo.DataBean> banners = new ArrayList<>();
    /**
     * Raw videos of the last load; after finishTask it has lost its first 13 items and is the same
     * object as mVideListFoot.
     */
    private List<VidoeCateListInfo.DataBean> mVideList = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListTop = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListCenter = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListFoot = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListTaday = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListTebie = new ArrayList<>();
    private List<VidoeCateListInfo.DataBean> mVideListOneTop = new ArrayList<>();

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * A new adapter is made in every initRecyclerView, so each load starts with no sections.
     */
    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter;

    Unbinder unbinder;

    @BindView(R.id.circle_progress)
    CircleProgressView mCircleProgressView;//繁忙指示器

    /**
     * Stores rid in the arguments under extra_id, where finishCreateView reads it back; arguments
     * are kept when Android recreates the fragment, unlike constructor parameters.
     */
    public static CateChildFragment newInstance(int rid) {
        CateChildFragment fragment = new CateChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_catechild_video;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // getArguments() is null for an instance not made through newInstance, so this line would
        // throw there.
        rid = getArguments().getInt("extra_id");
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Runs only when the view is ready and the fragment visible; clearing isPrepared at the
        // end makes later calls do nothing until finishCreateView sets it again.
        if (!isPrepared || !isVisible) {
            return;
        }
        showProgressBar();
        initRecyclerView();
        loadData();
        isPrepared = false;
    }

    @Override
    protected void initRecyclerView() {
        mSectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();

        // One column, and getSpanSize returns 1 for every position, so each item spans the full
        // width.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The switch has only a default branch, so the view type read here never changes
                // the span.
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
    protected void loadData() {
        // A recreated view loads again, so the lists of the last load are emptied first.
        banners.clear();
        bannerEntities.clear();
        mVideList.clear();
        // Only the banner request starts here; the video list request follows its success, in
        // finishOtherTask.
        loadBannerData();
    }

    private void loadVideoListData() {
        // Requests page 0 of category rid on the io scheduler and handles the reply on the main
        // thread.
        RetrofitHelper.getVideoCateListServiceAPI()
                .getVideoCateListBy(rid, page, page_size)
                .compose(this.<VidoeCateListInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VidoeCateListInfo>() {
                               @Override
                               public void call(VidoeCateListInfo vidoeCateListInfo) {
                                   mVideList.addAll(vidoeCateListInfo.getData());
                                   finishTask();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // After this failure the list holds only the banner section.
                                hideProgressBar();
                                ToastUtil.ShortToast("加载失败啦,请重新加载~");
                            }
                        });
    }

    private void loadBannerData() {
        // The map keeps just the reply's data list, so the success handler receives the banner
        // items directly.
        RetrofitHelper.getVideoHomeServiceAPI()
                .getVideoBanner()
                .compose(this.<BannerInfo>bindToLifecycle())
                .map(bannerInfo -> bannerInfo.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bannerList -> {
                           banners.addAll(bannerList);
                           // The spinner keeps running here; only finishTask or an error hides it.
                           finishOtherTask();
                       }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.all(throwable.getMessage());
                                hideProgressBar();
                                ToastUtil.ShortToast("加载失败啦,请重新加载~");
                            }
                        });
    }

    @Override
    protected void finishOtherTask() {
        // The banner section is added before any other, so it stays above every section finishTask
        // appends.
        setBanner();
        mSectionedRecyclerViewAdapter.addSection(new BannerSection(bannerEntities));
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
        // Requested only now, so the video sections are always added after the banner.
        loadVideoListData();

    }

    private void setBanner() {
        for (int i = 0; i < banners.size(); i++) {
            // Each banner becomes an entity with an empty first argument, its title and its image,
            // in the reply's order.
            bannerEntities.add(new BannerEntity("", banners.get(i).getTitle(), banners.get(i).getImage()));
        }
    }

    @Override
    protected void finishTask() {
        // Sections are then appended in fixed order: type row 100, the single today pick, up to 4
        // newest, the day pick, type row 2, up to 6 center items, the tebie pick, type row 3, then
        // groups of six from the rest. A pick's title is just its prefix when its slice is empty.
        hideProgressBar();
        //分组信息
        Collections.shuffle(mVideList);
        // The order of these calls matters, because "foot" consumes the first 13 items of
        // mVideList. With fewer than 13 items the later slices are short or empty.
        mVideListOneTop = GetTopFore(mVideList, "onetop");
        mVideListTop = GetTopFore(mVideList, "top");
        mVideListTaday = GetTopFore(mVideList, "day");
        mVideListCenter = GetTopFore(mVideList, "center");
        mVideListTebie = GetTopFore(mVideList, "tebie");
        // mVideListFoot ends up as the same list object as mVideList, minus its first 13 items.
        mVideListFoot = GetTopFore(mVideList, "foot");
        //NewTypes
        mSectionedRecyclerViewAdapter.addSection(new TypesNewSection(getActivity(), rid,100));
        //加入第一个推荐
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideListOneTop, rid, "今日推荐:   " + (mVideListOneTop.isEmpty() ? "" : mVideListOneTop.get(0).getVideoName())));
        //最新
        mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getActivity(), mVideListTop, rid, "最新"));

        //加入第二个推荐
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideListTaday, rid, "热门推荐:   " + (mVideListTaday.isEmpty() ? "" : mVideListTaday.get(0).getVideoName())));
        //type
        mSectionedRecyclerViewAdapter.addSection(new TypesNewSection(getActivity(), rid,2));
        //center综合
        mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getActivity(), mVideListCenter, rid, "综合"));

        //加入第三个推荐
        mSectionedRecyclerViewAdapter.addSection(new VideoOneSection(getActivity(), mVideListTebie, rid, "特殊推荐:   " + (mVideListTebie.isEmpty() ? "" : mVideListTebie.get(0).getVideoName())));
        //Type
        mSectionedRecyclerViewAdapter.addSection(new TypesNewSection(getActivity(), rid,3));
        //组数据
        int allsize = mVideListFoot.size();
        // Integer division drops a tail of fewer than six: 400 videos leave 387 in foot, giving 64
        // groups and 3 items not shown; 17 videos leave 4, giving no group.
        int count = allsize / 6;
        for (int i = 0; i < count; i++) {
            // Each group is a new list, so later changes to mVideListFoot don't reach sections
            // already added.
            List<VidoeCateListInfo.DataBean> newlist = GetGroupData(mVideListFoot, i);
            mSectionedRecyclerViewAdapter.addSection(new VideoListNewSection(getActivity(), newlist, rid, "all"));
        }
        //更新界面
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of indices page*6 through page*6+5, cut at the list's end; page 2 of 15
     * items gives indices 12 to 14, and a page past the end gives an empty list. The parameter
     * page hides the field of the same name.
     */
    private List<VidoeCateListInfo.DataBean> GetGroupData(List<VidoeCateListInfo.DataBean> mVideListFoot, int page) {
        List<VidoeCateListInfo.DataBean> data = new ArrayList<>();
        int allsize = mVideListFoot.size();
        int startpage = page * 6;
        int endpage = startpage + 6;
        if (endpage > allsize)
            endpage = allsize;
        for (int i = startpage; i < endpage; i++) {
            data.add(mVideListFoot.get(i));
        }
        return data;
    }

    /**
     * Slices the shuffled list by fixed index: 0 "onetop", 1–4 "top", 5 "day", 6–11 "center", 12
     * "tebie", 13 onward "foot"; a shorter list leaves the later slots short or empty. The type is
     * compared with ==, so callers must pass these exact string literals.
     */
    private List<VidoeCateListInfo.DataBean> GetTopFore(List<VidoeCateListInfo.DataBean> mVideList, String type) {
        List<VidoeCateListInfo.DataBean> data = new ArrayList<>();
        int i;
        // Reference comparison works for the literals in finishTask because equal string literals
        // are interned.
        if (type == "onetop") {//最上面的推荐
            if (mVideList.size() > 0) data.add(mVideList.get(0));
        } else if (type == "top") {
            // Stops early on a shorter list; with 3 items this yields indices 1 and 2.
            for (i = 1; i < 5 && i < mVideList.size(); i++) {
                data.add(mVideList.get(i));
            }
        } else if (type == "day") {
            if (mVideList.size() > 5) data.add(mVideList.get(5));
        } else if (type == "center") {
            // With 9 items this yields indices 6, 7 and 8.
            for (i = 6; i < 12 && i < mVideList.size(); i++) {
                data.add(mVideList.get(i));
            }
        } else if (type == "tebie") {
            if (mVideList.size() > 12) data.add(mVideList.get(12));
        } else if (type == "foot") {
            // No copy is made, so the removals below change the list passed in, and that same
            // object is returned.
            data = mVideList;
            // drop the first 13 items already used by the sections above
            for (i = 0; i < 13 && !data.isEmpty(); i++) {
                // Each remove(0) shifts the rest forward; with 10 items the loop stops once the
                // list is empty.
                data.remove(0);
            }
        }
        return data;
    }


    @Override
    protected void showProgressBar() {
        // Shown at the start of lazyLoad; hidden in finishTask or when either request fails.
        mCircleProgressView.setVisibility(View.VISIBLE);
        mCircleProgressView.spin();
    }

    @Override
    protected void hideProgressBar() {
        mCircleProgressView.setVisibility(View.GONE);
        mCircleProgressView.stopSpinning();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view built by the base class; unbinder keeps the
        // binding for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be used until onCreateView binds a new
        // view.
        unbinder.unbind();
    }
}
