/*
 * Builds a two-column book home screen from two network calls made one after the other.
 * Pull-to-refresh and the first layout both clear or start the flow: the banner request comes
 * first, and on success its result becomes the top banner row. Then a fixed sequence of rows is
 * added, and the book home request starts. When that response arrives, books are sorted by
 * category name, shuffled, trimmed into the lists already handed to the book rows, and the adapter
 * is notified again. The flag mIsRefreshing blocks touches on the list while a load is running.
 */
package com.SolneTia.BookPage.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.SolneTia.adapter.section.BookTopicSixSection;
import com.SolneTia.adapter.section.TypesBookSection;
import com.SolneTia.adapter.section.TypesSection;
import com.SolneTia.base.RxLazyFragment;
import com.SolneTia.entity.BannerInfo;
import com.SolneTia.entity.BookNewListInfo;
import com.SolneTia.network.RetrofitHelper;
import com.SolneTia.widget.banner.BannerEntity;
import com.SolneTia.widget.sectioned.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookCateFragment extends RxLazyFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    /**
     * Taken from the "extra_id" argument that newInstance stores.
     */
    private int rid;
    /**
     * The touch listener returns this flag, so while it is true every touch on the list is
     * consumed and the list does not scroll.
     */
    private boolean mIsRefreshing = false;

    /**
     * Filled from banners by setBanner, and passed to the BannerSection.
     */
    private List<BannerEntity> bannerEntities = new ArrayList<>();

    private List<BannerInfo.DataBean> banners = new ArrayList<>();
    private List<BookNewListInfo.DataBean> mBookList = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean> mTuiJianBookList = new ArrayList<>();//推荐书籍
    /**
     * Categories from the book home response; GetDate picks the per-category lists out of it by
     * name.
     */
    private List<BookNewListInfo.DataBean> mBookHomeList = new ArrayList<>();

    /**
     * Whole category lists as received. GetDate reassigns them to the response's own lists, so a
     * category missing from the response keeps whatever list was here before.
     */
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList0 = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList1 = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList2 = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList3 = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList4 = new ArrayList<>();

    /**
     * The trimmed lists the book rows display. They are only cleared and refilled, never
     * reassigned, so the objects passed to the sections in finishOtherTask stay the ones that
     * finishOther2Task later fills.
     */
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList0temp = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList1temp = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList2temp = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList3temp = new ArrayList<>();
    private List<BookNewListInfo.DataBean.BookListBean>  mBookList4temp = new ArrayList<>();
    private SectionedRecyclerViewAdapter mSectionedRecyclerViewAdapter;


    Unbinder unbinder;

    /**
     * The id travels in the arguments Bundle under "extra_id", and finishCreateView reads it back
     * under the same key.
     */
    public static BookCateFragment newInstance(int rid) {
        BookCateFragment fragment = new BookCateFragment();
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
        rid = getArguments().getInt("extra_id");
        initRefreshLayout();
        initRecyclerView();

    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Posting to the RecyclerView queue defers the first load until the view has been
        // attached. The spinner and the touch block are then both set before the banner request
        // starts.
        mRecyclerView.post(() -> {
            mRefreshLayout.setRefreshing(true);
            mIsRefreshing = true;
            loadData();
        });

        // Data is cleared first because the load callbacks append to lists and add sections.
        // Without the clear, a refresh would stack duplicate rows.
        mRefreshLayout.setOnRefreshListener(() -> {
            clearData();
            loadData();
        });
    }

    @Override
    protected void initRecyclerView() {


        mSectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // With two columns, items that are not headers take one span, so two of them sit side by
        // side in a row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mSectionedRecyclerViewAdapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER: // section header spans the full row
                        return 2;
                    default:
                        return 1;
                }
            }
        });


        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSectionedRecyclerViewAdapter);

        setRecycleNoScroll();

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mSectionedRecyclerViewAdapter.getItemCount();

                // Fires once the scroll comes to rest with the second-to-last position as the last
                // visible one. For example, with 40 items, lastVisibleItem 38 gives 38 + 2 == 40.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 == mSectionedRecyclerViewAdapter.getItemCount()) {
                    ToastUtil.ShortToast("敬请期待更多数据");
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();//最后一个可见的子View

            }
        });

    }

    private void setRecycleNoScroll() {
        mRecyclerView.setOnTouchListener((view, motionEvent)
                -> mIsRefreshing); // 刷新时，禁止RecyclerView滑动


    }




    @Override
    public void loadData() {


        // The request is tied to the fragment's lifecycle through bindToLifecycle. It runs on the
        // io scheduler and delivers on the main thread, so the callbacks can touch views and the
        // adapter.
        RetrofitHelper.getVideoHomeServiceAPI()
                .getVideoBanner()
                .compose(bindToLifecycle())
                .map(mBannerInfo -> mBannerInfo.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDataBean -> {
                    banners.addAll(mDataBean);
                    finishTask();
                }, throwable -> {
                    LogUtil.all(throwable.getMessage());
                    // On failure only the spinner stops; no sections are added.
                    mRefreshLayout.setRefreshing(false);
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");

                });
    }

    @Override
    protected void loadOtherData() {//获取图书首页列表
        RetrofitHelper.getBookServiceAPI()
                .getBookHomeList()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDataBeanList -> {
                    mBookHomeList .addAll(mDataBeanList.getData());

                    finishOther2Task();

                }, throwable -> {
                    // A failure here leaves the book rows with their empty lists.
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");

                });
    }

    @Override
    protected void finishTask() {//完成之后
        // bannerEntities must be filled before the BannerSection is built from it. Adding that
        // section first puts the banner at the top.
        setBanner();   //设置轮播
        mSectionedRecyclerViewAdapter.addSection(new BannerSection(bannerEntities));//增加一个轮播
        finishOtherTask();
    }
    private void setBanner() {
        for (int i = 0; i < banners.size(); i++) {
            // One entity per banner, carrying that banner's title and image.
            bannerEntities.add(new BannerEntity("", banners.get(i).getTitle(), banners.get(i).getImage()));
        }

    }
    /**
     * 讲所有加载信息都集合起来,完成之后才可使用
     */
    @Override
    protected void finishOtherTask() {




        // This request is asynchronous and returns at once. The rows below are therefore added
        // while the temp lists are still empty, and finishOther2Task fills them when the response
        // arrives.
        loadOtherData();
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(),5));//第一个
        mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getActivity(),"4","图书推荐",mBookList0temp));
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(),7));//第二个
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(),11));//第三个
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(),10));//第四个
        mSectionedRecyclerViewAdapter.addSection(new TypesBookSection(getActivity(),0,6));//第五个
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(),9));//第六个
        mSectionedRecyclerViewAdapter.addSection(new TypesSection(getActivity(),8));//第七个
        mSectionedRecyclerViewAdapter.addSection(new TypesBookSection(getActivity(),0,7));//第八个
        mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getActivity(),"5","哄睡",mBookList1temp));
        mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getActivity(),"5","车上",mBookList2temp));
        mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getActivity(),"5","深度学习",mBookList3temp));
        mSectionedRecyclerViewAdapter.addSection(new BookTopicSixSection(getActivity(),"5","随时看",mBookList4temp));


        // Spinner and touch block end here, before the book home response has arrived.
        mIsRefreshing = false;
        mRefreshLayout.setRefreshing(false);//加载完成
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();//更新数据
    }


    /**
     * Returns a new list holding the first three entries of the argument, so the argument must
     * hold at least three.
     */
    private List<BookNewListInfo.DataBean.BookListBean> GetTuiJianBookList(List<BookNewListInfo.DataBean.BookListBean>  list){

        List<BookNewListInfo.DataBean.BookListBean> tempList = new ArrayList<>();
        for (int i = 0 ;i<3;i++){
            tempList.add(list.get(i));
        }

        return tempList;
    }

    @Override
    protected void finishOther2Task() {
        // 精品推荐 gives up to three books and the other four up to six each. A category with fewer
        // books, or one the response leaves out, fills its row with what there is.
        GetDate(mBookHomeList);
        // Each row takes a prefix of the already shuffled list. For example, a category of 10
        // books gives subList(0, 6), a random six, while 4 books gives subList(0, 4), all of them.
        mBookList0temp.addAll(mBookList0.subList(0, Math.min(3, mBookList0.size())));
        mBookList1temp.addAll(mBookList1.subList(0, Math.min(6, mBookList1.size())));
        mBookList2temp.addAll(mBookList2.subList(0, Math.min(6, mBookList2.size())));
        mBookList3temp.addAll(mBookList3.subList(0, Math.min(6, mBookList3.size())));
        mBookList4temp.addAll(mBookList4.subList(0, Math.min(6, mBookList4.size())));
        // the rows were added before these lists filled
        mSectionedRecyclerViewAdapter.notifyDataSetChanged();


    }

    /**
     * Names are matched exactly, and names that match none of the five are ignored. If a name
     * appears twice, the later entry wins. Each entry needs a non-null category name, since equals
     * is called on it.
     */
    private void GetDate(List<BookNewListInfo.DataBean> list){
        for (int i = 0;i<list.size();i++){
            String t = list.get(i).getCateName();
                if (t.equals("精品推荐")){
                    mBookList0 = list.get(i).getBookList();
                }else if (t.equals("哄睡")){
                    mBookList1 = list.get(i).getBookList();
                }else if (t.equals("车上")){
                    mBookList2 = list.get(i).getBookList();
                }else if (t.equals("深度学习")){
                    mBookList3 = list.get(i).getBookList();
                }else if (t.equals("随时看")){
                    mBookList4 = list.get(i).getBookList();
                }
        }
        // Shuffling in place reorders the lists from the response itself, so the prefixes taken in
        // finishOther2Task vary from one load to the next.
        Collections.shuffle(mBookList0);
        Collections.shuffle(mBookList1);
        Collections.shuffle(mBookList2);
        Collections.shuffle(mBookList3);
        Collections.shuffle(mBookList4);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view. ButterKnife then binds the annotated fields to it, and
        // the returned Unbinder is kept for onDestroyView.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    /**
     * Called only from the refresh listener, which starts loadData straight after.
     */
    private void clearData() {

        bannerEntities.clear();
        banners.clear();
        mBookList.clear();
        mTuiJianBookList.clear();
        mBookHomeList.clear();
        mBookList0.clear();
        mBookList1.clear();
        mBookList2.clear();
        mBookList3.clear();
        mBookList4.clear();
        mBookList0temp.clear();
        mBookList1temp.clear();
        mBookList2temp.clear();
        mBookList3temp.clear();
        mBookList4temp.clear();

        // Blocks touches while the reload runs. finishOtherTask clears the flag again.
        mIsRefreshing = true;

        // finishTask and finishOtherTask add their sections again on the next load, so the old
        // ones must go first.
        mSectionedRecyclerViewAdapter.removeAllSections();//移除所有的item,必须
    }






}
