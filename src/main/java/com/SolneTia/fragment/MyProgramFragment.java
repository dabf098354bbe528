/*
 * Shows a paged grid of videos, twelve per request, fetched through GetEducationThread with the
 * fixed type "zizhijiemu". The first page is requested as soon as the view is created, and
 * scrolling to the bottom while idle asks for the next one. The handler, also handed to
 * EducationNewActivity through setHandler, replaces or extends the list and reopens the paging
 * gate. The list, the page and the isOperation and isDownload flags are shared between the scroll
 * listener and the handler. Tapping a row opens PlayVideoActivity with a BookModel built from that
 * row.
 */
package com.SolneTia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.EducationNewActivity;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.adapter.EducationAdapter;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetEducationThread;
import com.SolneTia.widget.tagviewlib.Tag;
import com.SolneTia.widget.tagviewlib.TagListView;
import com.SolneTia.widget.tagviewlib.TagView;

import java.util.ArrayList;
import java.util.List;

public class MyProgramFragment extends Fragment implements View.OnClickListener,
        TagListView.OnTagClickListener {

    /**
     * The handler switches on these values of msg.what: 1001 sets the first page, 1002 reports a
     * failure, 1003 appends a page and 1004 reports that there is no data.
     */
    public final static int get_success = 1001;//获取数据成功
    public final static int get_error = 1002; //获取数据失败
    public final static int get_new_success = 1003;//获取更多数据
    public static final int get_null_data = 1004;
    /**
     * Request size; a full reply means more may follow, e.g. 12 items become 13 entries with a
     * trailing null loading cell, while 7 items end paging.
     */
    public static final int pageSize = 12;

    /**
     * False only while a next-page request is running; each handler branch sets it back to true.
     */
    private boolean isOperation = true;
    /**
     * Cleared when the first page comes back short, which stops any further paging.
     */
    private boolean isDownload = true;
    private ImageDownloader downloader;
    private GridView educate_list;
    private XiaobenxiongProgressDialog loading_dialog;
    /**
     * Zero-based page sent with each request; lowered again on error so the failed page is asked
     * for on the next scroll.
     */
    private int page;
    /**
     * Sent with every request, unlike videoType, which only goes to the adapter and the opened
     * BookModel.
     */
    private String videotype = "zizhijiemu";
    private View view;
    private EducationAdapter mAdapter;
    /**
     * Set to "4" in onCreateView before the first request, so the adapter and every opened
     * BookModel get "4" rather than this initial value.
     */
    private String videoType = "5";
    private EIndexListener mListener;
    /**
     * Backing list of the adapter; a trailing null stands for the loading cell.
     */
    private List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();
    private EducationNewActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ed_new_activity, container, false);
        initView();
        InitEvent();
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "images");
        cacheParams.setMemCacheSizePercent(0.01f);
        ImageLoadManager.instance().addImageCache(cacheParams);
        downloader = new ImageDownloader(getContext(), 300);
        downloader.setLoadingImage(R.drawable.book_default_bg);
        // The page and videoType are set before the thread starts because the reply reads both.
        page = 0;
        videoType = "4";
        GetEducationThread getEducationThread = new GetEducationThread(handler, page, pageSize, videotype);
        getEducationThread.start();
        return view;
    }

    private void progressBarHide() {
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }

    }

    private void progressBarShow() {
        loading_dialog = new XiaobenxiongProgressDialog(getContext(),
                "正在加载中.........", R.anim.frame_meituan);
        loading_dialog.show();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement EIndexListener and be an EducationNewActivity; any other
            // host ends in a ClassCastException.
            mListener = (EIndexListener) activity;
            mActivity = (EducationNewActivity) activity;
            mActivity.setHandler(handler);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IndexListener");
        }
    }

    Handler handler = new Handler() {


        public void handleMessage(Message msg) {

            // Replies that arrive after the fragment has left its activity are dropped.
            if (getContext() == null) { // the fragment has left its activity
                return;
            }
            switch (msg.what) {
                case get_success://获取数据成功
                    isOperation = true;
                    downloader.setPauseWork(false);
                    // The received page replaces the list object, and a new adapter is built only
                    // when it holds rows.
                    list = (List<AnimoOneDataModel>) msg.obj;
                    if (list != null && list.size() != 0) {
                        //判断当前页面是否已经没有更多数据
                        if (list.size() >= pageSize) {
                            isDownload = true;
                            // 末尾加一个空项，作为加载更多的占位
                            list.add(null);
                        } else {
                            isDownload = false;
                        }
                        mAdapter = new EducationAdapter(getContext(),
                                list, downloader, videoType);
                        educate_list.setAdapter(mAdapter);
                        progressBarHide();
                    }
                    break;
                case get_error://获取数据失败
                    downloader.setPauseWork(false);
                    isOperation = true;
                    // Page never goes below zero; a failed first load keeps it at 0.
                    if (page > 0) {
                        page--; // the failed page is asked again on the next scroll
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    progressBarHide();
                    Toast.makeText(getContext(), "网络连接异常..", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case get_new_success://获取更多数据
                    isOperation = true;
                    // While the adapter flag is set the last entry is the null loading cell, which
                    // is removed so the new rows go before the next placeholder.
                    if (mAdapter.isFlg()) {//删除最后一个正在加载数据的项
                        list.remove(list.get(list.size() - 1));
                    }
                    //获取最新一页的数据
                    List<AnimoOneDataModel> list2 = (List<AnimoOneDataModel>) msg.obj;
                    // Example: 12 rows plus null, then a page of 5, gives 17 rows and clears the
                    // flag; a full page of 12 gives 24 rows plus a new null.
                    if (list2.size() < pageSize) {//说明已经没有更多数据
                        list.addAll(list2);
                        mAdapter.setFlg(false);
                        downloader.setPauseWork(false);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        list.addAll(list2);
                        list.add(null);
                        //还有更多数据，最后一项显示为加载中
                        mAdapter.setFlg(true);
                        downloader.setPauseWork(false);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Ends the loading state without touching the list and tells the user there is no
                // data yet.
                case get_null_data:
                    downloader.setPauseWork(false);
                    isOperation = true;
                    progressBarHide();
                    Toast.makeText(getContext(), "暂时没有数据", 1000).show();
                    break;
            }
        }
    };

    //获取控件
    private void initView() {
        // Has to run after view is inflated, since the lookup goes through it.
        educate_list = (GridView) view.findViewById(R.id.video_list_gridview);
    }

    private void InitEvent() {
        // Both listeners are field initializers, so they already exist when this runs from
        // onCreateView.
        educate_list.setOnScrollListener(onScrollListener);
        educate_list.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTagClick(TagView tagView, com.SolneTia.widget.tagviewlib.Tag tag) {

    }

    /**
     * Reports the drawer state to the host as the text "true" or "false".
     */
    DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {


        @Override
        public void onDrawerStateChanged(int arg0) {


        }

        @Override
        public void onDrawerSlide(View arg0, float arg1) {


        }

        @Override
        public void onDrawerOpened(View arg0) {
            mListener.EonIndexListener("true");
        }

        @Override
        public void onDrawerClosed(View arg0) {
            mListener.EonIndexListener("false");
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The null loading cell is ignored; other rows pass only their id, cover image and
            // videoType to PlayVideoActivity as the "bookModel" extra.
            AnimoOneDataModel modle = list.get(position);
            if (modle == null) // the "load more" cell
                return;
            BookModel bookModel = new BookModel();
            bookModel.setBookid(modle.getId());
            bookModel.setImg_cover(modle.getVideoImgUrl());
            bookModel.setVideoType(videoType);
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            intent.putExtra("bookModel", bookModel);
            startActivity(intent);
        }
    };
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading is paused during a fling and resumed in any other scroll state.
            if (scrollState == SCROLL_STATE_FLING) {
                downloader.setPauseWork(true);
            } else {
                downloader.setPauseWork(false);
            }
            //判断是否到了gridview底部
            if (isOperation && isDownload) {//允许加载数据
                //当不滑动时
                if (scrollState == SCROLL_STATE_IDLE) {
                    //判断是否滚到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能代码
                        if (mAdapter.isFlg()) { //判断当前是否还有更多数据
                            //开始加载数据
                            downloader.setPauseWork(true);
                            // Cleared before the page is raised and the request starts, so a
                            // second idle event at the bottom cannot send the same page until the
                            // handler answers.
                            isOperation = false;
                            page++;
                            GetEducationThread getEducationThread = new GetEducationThread(handler, page, pageSize, videotype);
                            getEducationThread.start();
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Host callback for drawer state text; onAttach requires the host to implement it.
     */
    public interface EIndexListener {
        public void EonIndexListener(String str);
    }
}
