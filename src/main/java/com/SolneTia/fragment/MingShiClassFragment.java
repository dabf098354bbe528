/*
 * Shows a grid of videos in pages of nine, filtered by one of nine category buttons that also open
 * the right-hand drawer and change the title image. A button click resets the page to zero,
 * empties the current list and starts GetMingShiNewThread. Scrolling to the bottom while idle asks
 * for the next page the same way. Each thread replies through the handler, which is also handed to
 * the host EducationNewActivity, and the handler rebuilds or extends the list, hides the loading
 * dialog and reopens the paging gates. The list, the page counter and the isOperation and
 * isDownload flags are the state that the scroll listener and the handler share.
 */
package com.SolneTia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.EducationNewActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoDetailActivity;
import com.SolneTia.adapter.EducationAdapter;
import com.SolneTia.adapter.VideoNewAdapter;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.model.BookClassModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetEducationThread;
import com.SolneTia.thread.GetMingShiNewThread;
import com.SolneTia.widget.tagviewlib.Tag;
import com.SolneTia.widget.tagviewlib.TagListView;
import com.SolneTia.widget.tagviewlib.TagView;

import java.util.ArrayList;
import java.util.List;

public class MingShiClassFragment extends Fragment implements View.OnClickListener, TagListView.OnTagClickListener {

    /**
     * The handler below switches on these values of msg.what: 1001 replaces the list, 1002 reports
     * a failure, 1003 appends a page and 1004 reports that there is no data.
     */
    public final static int get_success = 1001;//获取数据成功
    public final static int get_error = 1002; //获取数据失败
    public final static int get_new_success = 1003;//获取更多数据
    public static final int get_null_data = 1004;
    /**
     * Number of rows asked for per request; a reply with at least this many is taken to mean more
     * may follow, e.g. 9 items get a trailing null placeholder while 5 items end paging.
     */
    public static final int pageSize = 9;
    private EducationNewActivity mActivity;

    private ImageDownloader downloader;
    private GridView video_list_gridview;
    private VideoNewAdapter videoAdapter;
    private XiaobenxiongProgressDialog loading_dialog;

    /**
     * False only while a next-page request is running, which stops the scroll listener from
     * starting a second one; every handler branch except code 1 sets it back to true.
     */
    private boolean isOperation = true;
    /**
     * Cleared when a first page comes back short, after which scrolling asks for no more pages
     * until a later full first page sets it again.
     */
    private boolean isDownload = true;
    private EducationAdapter mAdapter;
    /**
     * Zero-based page sent with each request; raised before a next-page request and lowered again
     * on error so the same page is asked for next time.
     */
    private int page = 0;
    private List<BookModel> bookModels = null;

    /**
     * Category id sent to GetMingShiNewThread, set from the clicked button's order (1 to 9) and
     * reused for every later page of that category.
     */
    private String class1;//1，2，3，4。。。。

    private String videotype;
    private MIndexListener mListener;
    private List<BookClassModel> li = null;

    /**
     * Passed to each EducationAdapter and copied into the BookModel opened on item click.
     */
    private String videoType = "5";
    /**
     * Backing list of the adapter; a trailing null entry stands for the loading cell shown while
     * more pages may exist.
     */
    private List<AnimoOneDataModel> list = new ArrayList<AnimoOneDataModel>();
    private DrawerLayout mDrawerLayout;
    private ImageView jy_1, jy_2, jy_3, jy_5, jy_6, jy_7, jy_9, jy_10, jy_11, title_pic;

    private View view;
    /**
     * Applies the replies of the loader threads to the list and flags; it is also handed to the
     * host activity through setHandler2 in onAttach.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {

            if (getContext() == null) { // the fragment has left its activity
                return;
            }
            switch (msg.what) {
                case get_success://获取数据成功
                    isOperation = true;
                    downloader.setPauseWork(false);
                    // The received page replaces the list object, dropping whatever was shown
                    // before.
                    list = (List<AnimoOneDataModel>) msg.obj;
                    // On a null or empty reply the current adapter is left in place.
                    if (list != null && list.size() != 0) {
                        //判断当前页面是否已经没有更多数据
                        if (list.size() >= pageSize) {
                            // Example: nine items arrive, so the list grows to ten with a null at
                            // index 9 that serves as the loading cell.
                            isDownload = true;
                            // 末尾加一个空项，作为加载更多的占位
                            list.add(null);
                        } else {
                            // Fewer than nine items means this was the only page, so the scroll
                            // listener stops asking for more.
                            isDownload = false;
                        }
                        // A new adapter is built on every first-page load; the scroll listener and
                        // get_new_success then read its isFlg.
                        mAdapter = new EducationAdapter(getContext(),
                                list, downloader, videoType);
                        video_list_gridview.setAdapter(mAdapter);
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
                    // Any exception thrown while merging the page is caught and ignored;
                    // isOperation was already reset, so paging can still go on.
                    try {
                        // While the adapter flag is set the last entry is the null loading cell,
                        // and it is removed first so the new rows go before the next placeholder.
                        if (mAdapter.isFlg()) {//删除最后一个正在加载数据的项
                            list.remove(list.get(list.size() - 1));
                        }
                        //获取最新一页的数据
                        List<AnimoOneDataModel> list2 = (List<AnimoOneDataModel>) msg.obj;
                        // Example: 9 rows plus null; dropping the null and adding a page of 4
                        // gives 13 rows and clears the flag, while a full page of 9 gives 18 rows
                        // plus a new null.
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
                    } catch (Exception e) {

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
                // Code 1 only closes the right-hand drawer and leaves the paging flags as they
                // are.
                case 1:
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    break;
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_new_tab_ms, container, false);
        initView();
        InitEvent();

        // Registers an image cache named "images" with ImageLoadManager, then creates the
        // downloader that is passed to each EducationAdapter and that the handler and scroll
        // listener pause and resume.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "images");
        cacheParams.setMemCacheSizePercent(0.01f);
        ImageLoadManager.instance().addImageCache(cacheParams);
        downloader = new ImageDownloader(getContext(), 300);
        downloader.setLoadingImage(R.drawable.book_default_bg);
        return view;
    }

    private void progressBarHide() {
        // Does nothing when no dialog has been shown yet.
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }

    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in loading_dialog for
     * progressBarHide.
     */
    private void progressBarShow() {
        loading_dialog = new XiaobenxiongProgressDialog(getContext(),
                "正在加载中.........", R.anim.frame_meituan);
        loading_dialog.show();
    }

    /**
     * Shows the dialog and asks GetEducationThread for page 0 with the videotype field; videoType
     * is reset to "5" for the adapter built on the reply.
     */
    private void TeacherClassThread() {
        progressBarShow();
        page = 0;
        videoType = "5";
        GetEducationThread getEducationThread = new GetEducationThread(handler, page, pageSize, videotype);
        getEducationThread.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            mListener = (MIndexListener) activity;
            mActivity = (EducationNewActivity) activity;
            mActivity.setHandler2(handler);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IndexListener");
        }
    }

    /**
     * Has to run after view is inflated, since every lookup goes through it; the drawer, scroll
     * and click listeners it attaches are field initializers and so already exist.
     */
    @SuppressLint("NewApi")
    private void initView() {
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(listener);
        jy_1 = (ImageView) view.findViewById(R.id.jy_1);
        jy_2 = (ImageView) view.findViewById(R.id.jy_2);
        jy_3 = (ImageView) view.findViewById(R.id.jy_3);
        jy_5 = (ImageView) view.findViewById(R.id.jy_5);
        jy_6 = (ImageView) view.findViewById(R.id.jy_6);
        jy_7 = (ImageView) view.findViewById(R.id.jy_7);
        jy_9 = (ImageView) view.findViewById(R.id.jy_9);
        jy_10 = (ImageView) view.findViewById(R.id.jy_10);
        jy_11 = (ImageView) view.findViewById(R.id.jy_11);
        title_pic = (ImageView) view.findViewById(R.id.title_pic);
        video_list_gridview = (GridView) view.findViewById(R.id.msvideo_list_gridview);
        video_list_gridview.setOnScrollListener(onScrollListener);
        video_list_gridview.setOnItemClickListener(clickListener);
    }

    /**
     * All nine category buttons go to onClick, which tells them apart by view id.
     */
    private void InitEvent() {
        jy_1.setOnClickListener(this);
        jy_2.setOnClickListener(this);
        jy_3.setOnClickListener(this);
        jy_5.setOnClickListener(this);
        jy_6.setOnClickListener(this);
        jy_7.setOnClickListener(this);
        jy_9.setOnClickListener(this);
        jy_10.setOnClickListener(this);
        jy_11.setOnClickListener(this);
    }

    /**
     * Implemented by the host activity; it gets "true" or "false" as the drawer opens or closes,
     * plus a fixed text on each category click.
     */
    public interface MIndexListener {
        public void MonIndexListener(String str);
    }

    @Override
    public void onClick(View v) {
        // The button ids skip numbers, so the class id sent on is the button's order, e.g. jy_5
        // sends 4 and jy_11 sends 9, while the title image follows the id number.
        switch (v.getId()) {
            case R.id.jy_1:
                openDrawerWayAndGetTagThread(1);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp1));
                break;
            case R.id.jy_2:
                openDrawerWayAndGetTagThread(2);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp2));
                break;
            case R.id.jy_3:
                openDrawerWayAndGetTagThread(3);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp3));
                break;
            case R.id.jy_5:
                openDrawerWayAndGetTagThread(4);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp5));
                break;
            case R.id.jy_6:
                openDrawerWayAndGetTagThread(5);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp6));
                break;
            case R.id.jy_7:
                openDrawerWayAndGetTagThread(6);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp7));
                break;
            case R.id.jy_9:
                openDrawerWayAndGetTagThread(7);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp9));
                break;
            case R.id.jy_10:
                openDrawerWayAndGetTagThread(8);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp10));
                break;
            case R.id.jy_11:
                openDrawerWayAndGetTagThread(9);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edp11));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTagClick(TagView tagView, com.SolneTia.widget.tagviewlib.Tag tag) {

    }

    /**
     * The old rows are cleared and the page reset to 0 before the thread starts, so the reply
     * fills an empty grid and later scrolls continue from page 1.
     */
    private void openDrawerWayAndGetTagThread(int classId) {
        //调用接口回调方法来传递值
        mListener.MonIndexListener("Call Back to My Implementer");
        class1 = "" + classId;
        mDrawerLayout.openDrawer(Gravity.RIGHT);//打开右侧侧滑窗口
        progressBarShow();
        clearData();
        page = 0;
        GetMingShiNewThread bcThread = new GetMingShiNewThread(handler, page, pageSize, class1);
        bcThread.start();
    }

    /**
     * Empties the shared list in place so the current adapter shows zero rows at once; an empty
     * list skips the adapter calls.
     */
    private void clearData() {
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                list.removeAll(list);
                mAdapter.notifyDataSetChanged();
                video_list_gridview.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Only the open and closed events are used; each reports the drawer state to the host as the
     * text "true" or "false".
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
            //调用接口回调方法来传递值
            mListener.MonIndexListener("true");
        }

        @Override
        public void onDrawerClosed(View arg0) {
            mListener.MonIndexListener("false");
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
                            // Cleared before the page is raised and the thread starts, so another
                            // idle event at the bottom cannot ask for the same page until the
                            // handler answers; the downloader stays paused until then.
                            isOperation = false;
                            page++;
                            GetMingShiNewThread bcThread = new GetMingShiNewThread(handler, page, pageSize, class1);
                            bcThread.start();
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

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes this fragment's list directly; the null loading cell is
            // ignored, and any other row is copied into a BookModel and sent to
            // VideoDetailActivity as the "bookModel" extra.
            AnimoOneDataModel modle = list.get(position);
            if (modle == null) // the "load more" cell
                return;
            BookModel bookModel = new BookModel();
            bookModel.setBookid(modle.getId());
            bookModel.setSetname(modle.NurseryName);
            bookModel.setBookname(modle.TearchName);
            bookModel.setIsCenterPic(modle.VideoName);
            bookModel.setIsPicOrVideo(modle.ShareCounts);
            bookModel.setClassify(modle.TouPiaoCounts);
            bookModel.setReadDate(modle.SaveCounts);
            bookModel.setImg_cover(modle.getVideoImgUrl());
            bookModel.setVideoType(videoType);
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            intent.putExtra("bookModel", bookModel);
            startActivity(intent);
        }
    };
}
