/*
 * Shows twelve category images, and tapping one opens a right-hand drawer, fetches that category's
 * tags on a background thread and then fetches a paged grid of videos for the first tag.
 * Background threads receive `handler` and report back under the message codes declared here. The
 * handler builds the adapter and appends pages. The same handler is handed to the hosting activity
 * in onAttach. Paging state is shared across the handler, the scroll listener and clearData:
 * `page`, `isOperation`, `isDownload` and a trailing null entry in `bookModels` that stands for
 * the "load more" cell.
 */
package com.SolneTia.fragment;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.activity.PlayVideoActivity;
import com.SolneTia.activity.R;
import com.SolneTia.activity.VideoNewActivity;
import com.SolneTia.adapter.VideoNewAdapter;
import com.SolneTia.model.BookClassModel;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.XiaobenxiongProgressDialog;
import com.SolneTia.thread.GetVideoNewListThread;
import com.SolneTia.thread.GetVideoNewTagThread;
import com.SolneTia.widget.tagviewlib.Tag;
import com.SolneTia.widget.tagviewlib.TagListView;
import com.SolneTia.widget.tagviewlib.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the category images, the tag list in the drawer and the video grid, and receives both view
 * clicks and tag clicks.
 */
public class EducationFragment extends Fragment implements View.OnClickListener,TagListView.OnTagClickListener {

    /**
     * Category buttons; onClick maps jy_1 to jy_12 onto category numbers 1 to 12 and onto the
     * matching title picture.
     */
    private ImageView jy_1,
                      jy_2,
                      jy_3,
                      jy_4,
                      jy_5,
                      jy_6,
                      jy_7,
                      jy_8,
                      jy_9,
                      jy_10,
                      jy_11,
                      jy_12;

    private LinearLayout tab_titile_bg;//标题栏的框体视图

    private ImageView title_pic;//标题栏图片

    private DrawerLayout mDrawerLayout;

    private View view;

    private XiaobenxiongProgressDialog loading_dialog;

    /**
     * The hosting activity, notified with "true" or "false" when the drawer opens or closes.
     */
    private EIndexListener mListener;

    private ImageDownloader downloader;

    private GridView video_list_gridview;

    private VideoNewAdapter videoAdapter;

    private VideoNewActivity mActivity;

    private TagListView tagListView;
    /**
     * Tags shown in the drawer; filled by setUpData and emptied by clearClassTag before each new
     * category.
     */
    private List<Tag> mTags = new ArrayList<Tag>();

    public static final int get_video_success = 1001;

    public static final int get_video_error = 1002;

    public static final int get_add_video_success = 1003;

    /**
     * isOperation is false only while a next-page request started by the scroll listener is
     * pending, which blocks a second request; isDownload records whether the first page came back
     * full, so more pages may exist.
     */
    private boolean isOperation = true;
    private boolean isDownload = true;

    public static final int pageSize = 10;//每页显示的数据的个数
    /**
     * Zero-based page index passed to every list request; reset to 0 by clearData and stepped by
     * the scroll listener.
     */
    private int page = 0;
    /**
     * Videos shown in the grid, shared with the adapter; when more pages may exist, its last
     * element is null and stands for the footer cell.
     */
    private List<BookModel> bookModels = null;

    private List<BookClassModel> li = null;

    public static final int get_date_is_null = 1004;

    public static final int get_class_success = 10011;

    /**
     * Category number chosen by onClick, kept so that later page requests reuse it.
     */
    private String class1 ;

    /**
     * Tag code used as the second filter; set from the first tag on load and from the tapped tag
     * afterwards.
     */
    private String class2 ;


    /**
     * Runs on the thread that created it, so the grid and dialogs are touched only here and never
     * on the worker threads.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case get_video_success:

                    isOperation = true;
                    bookModels = (List<BookModel>) msg.obj;

                    if (bookModels!=null&&bookModels.size()!=0) {
                        // A full page means more may follow: with pageSize 10, ten results become
                        // eleven entries, and the trailing null shows as the footer; seven results
                        // get no footer, and paging stops.
                        if (bookModels.size()>=pageSize) {
                            isDownload = true;
                            bookModels.add(null);
                        }else{
                            isDownload = false;
                        }
                        // A fresh adapter is built for each first page, so any list from an
                        // earlier category or tag is dropped.
                        videoAdapter = new VideoNewAdapter(getContext(),downloader,bookModels);
                        video_list_gridview.setAdapter(videoAdapter);
                        progressBarHide();
                        video_list_gridview.setVisibility(View.VISIBLE);
                    }

                    break;
                case get_video_error:

                    // Image loading was paused when the next-page request began, so it is resumed
                    // here whether or not that request was for a next page.
                    downloader.setPauseWork(false);
                    if (!isOperation) { // a next page failed: its footer back, the same page asked again
                        page--;
                        bookModels.add(null);
                    }
                    isOperation = true;
                    if (videoAdapter!=null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                    progressBarHide();
                    Toast.makeText(getContext(), "网络连接异常..", Toast.LENGTH_LONG).show();

                    break;
                case get_add_video_success:

                    isOperation = true;
                    try {
                        //有footer的情况下 先删除footer
                        if (videoAdapter.isFlg() && bookModels.get(bookModels.size()-1) == null) {
                            bookModels.remove(bookModels.get(bookModels.size()-1));
                        }
                        List<BookModel> books = (List<BookModel>) msg.obj;

                        // A short page ends the list: for example, four results are appended with
                        // no footer and the flag is cleared, while ten results are appended with a
                        // new trailing null so that scrolling can ask for the next page.
                        if (books.size()<pageSize) {

                            bookModels.addAll(books);
                            videoAdapter.setFlg(false);
                            downloader.setPauseWork(false);
                            videoAdapter.notifyDataSetChanged();
                        }else{
                            bookModels.addAll(books);
                            bookModels.add(null);
                            videoAdapter.setFlg(true);
                            downloader.setPauseWork(false);
                            videoAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                    }
                    break;
                case get_date_is_null:
                    //返回数据空

                    downloader.setPauseWork(false);
                    if (!isOperation) { // the next page is empty: the list ends here
                        videoAdapter.setFlg(false);
                        videoAdapter.notifyDataSetChanged();
                    }
                    isOperation = true;
                    progressBarHide();

                    Toast.makeText(getContext(), "这个分类下暂时没有动画片哦..", Toast.LENGTH_SHORT).show();

                    break;
                case get_class_success:

                    // Tags for the chosen category have arrived, so they are turned into drawer
                    // tags, and the first tag's code drives the first list request at the page
                    // reset to 0 by clearData.
                    li = (List<BookClassModel>) msg.obj;
                    setUpData(li);
                    tagListView.setTags(mTags);

                    class2 = li.get(0).getCodeValue();
                    GetVideoNewListThread bookListThread = new GetVideoNewListThread(handler,
                            "", "", page, pageSize, "class12", class1, class2);
                    bookListThread.start();

                    break;
                // Message code 1 closes the right drawer; this fragment never sends it, so it
                // comes from another holder of the handler, such as the activity.
                case 1:
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must exist before initView looks them up, and initView must run before
        // InitEvent attaches listeners to the fields it fills.
        view = inflater.inflate(R.layout.video_new_tab_jy, container,false);
        initView();
        InitEvent();

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                getContext(), "images");
        // Only 1% of the memory cache budget is given to these images.
        cacheParams.setMemCacheSizePercent(0.01f);
        ImageLoadManager.instance().addImageCache(cacheParams);

        downloader = new ImageDownloader(getContext(),300);
        downloader.setLoadingImage(R.drawable.book_default_bg);

        return view;
    }

    /**
     * 主activity 传递消息通道的handler 给从fragment用于重新设置handler的对象
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Both casts must succeed; if the activity lacks either type, the ClassCastException
            // is rethrown with a message naming it.
            mListener = (EIndexListener) activity;
            mActivity = (VideoNewActivity) activity;
            // Lets the activity post messages, such as code 1, into this fragment's handler.
            mActivity.setHandler(handler);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IndexListener");
        }
    }

    /**
     * Relies on initView having filled every jy field; otherwise each call here would throw on a
     * null field.
     */
    private void InitEvent(){

        jy_1.setOnClickListener(this);
        jy_2.setOnClickListener(this);
        jy_3.setOnClickListener(this);
        jy_4.setOnClickListener(this);
        jy_5.setOnClickListener(this);
        jy_6.setOnClickListener(this);
        jy_7.setOnClickListener(this);
        jy_8.setOnClickListener(this);
        jy_9.setOnClickListener(this);
        jy_10.setOnClickListener(this);
        jy_11.setOnClickListener(this);
        jy_12.setOnClickListener(this);

    }

    /**
     * Looks up every view in the inflated layout and wires the drawer, tag, scroll and item
     * listeners.
     */
    private void initView(){

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(listener);

        jy_1 = (ImageView) view.findViewById(R.id.jy_1);
        jy_2 = (ImageView) view.findViewById(R.id.jy_2);
        jy_3 = (ImageView) view.findViewById(R.id.jy_3);
        jy_4 = (ImageView) view.findViewById(R.id.jy_4);
        jy_5 = (ImageView) view.findViewById(R.id.jy_5);
        jy_6 = (ImageView) view.findViewById(R.id.jy_6);
        jy_7 = (ImageView) view.findViewById(R.id.jy_7);
        jy_8 = (ImageView) view.findViewById(R.id.jy_8);
        jy_9 = (ImageView) view.findViewById(R.id.jy_9);
        jy_10 = (ImageView) view.findViewById(R.id.jy_10);
        jy_11 = (ImageView) view.findViewById(R.id.jy_11);
        jy_12 = (ImageView) view.findViewById(R.id.jy_12);

        tab_titile_bg = (LinearLayout) view.findViewById(R.id.tab_titile_bg);
        tab_titile_bg.setOnClickListener(this);

        title_pic = (ImageView) view.findViewById(R.id.title_pic);

        tagListView = (TagListView) view.findViewById(R.id.tagview);
        tagListView.setOnTagClickListener(this);

        video_list_gridview = (GridView) view.findViewById(R.id.video_list_gridview);
        video_list_gridview.setOnScrollListener(onScrollListener);
        video_list_gridview.setOnItemClickListener(clickListener);

    }

    /**
     * Each code value must be a decimal integer string, or Integer.valueOf throws. Tags are
     * appended, so callers empty mTags first.
     */
    private void setUpData(List<BookClassModel> li) {
        for (int i = 0; i < li.size(); i++) {
           int id = Integer.valueOf(li.get(i).getCodeValue());
            Tag tag = new Tag();
            tag.setId(id);
            tag.setChecked(true);
            tag.setTitle(li.get(i).getCodeName());
            mTags.add(tag);
        }
    }

    // Drawer的打开/关闭事件
    DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Informs the activity that the drawer opened ("true") or closed ("false").
            mListener.EonIndexListener("true");
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mListener.EonIndexListener("false");
        }
    };


    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Image loading is paused only during a fling and is resumed in every other scroll
            // state.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                //正在滚动
                downloader.setPauseWork(true);
            } else {
                //交互模式
                downloader.setPauseWork(false);
            }

            // 当不滚动时 下载
            if(isOperation&&isDownload){
                // A next page is requested only when scrolling has stopped, no request is pending,
                // the first page was full, and the last cell is visible: with eleven entries, last
                // visible position 10 equals count minus 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if(view.getLastVisiblePosition() == view.getCount()-1){//滚动到了列表的最后一行
                        if (videoAdapter.isFlg()) {
                            downloader.setPauseWork(true);
                            isOperation = false;
                            page ++;
                            // The trailing null footer is dropped before the request, so a success
                            // appends right after the real items; the error case puts the footer
                            // back.
                            if (bookModels!=null) {
                                //先删除footerview
                                bookModels.remove(bookModels.size()-1);
                            }
                            GetVideoNewListThread bookListThread = new GetVideoNewListThread(handler,
                                    "", "", page, pageSize, "class12", class1, class2);
                            bookListThread.start();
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
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            // `pos` indexes `bookModels` directly, which holds as long as the adapter shows
            // exactly this list.
            BookModel bookModel = bookModels.get(pos);
            if (bookModel == null) // the "load more" cell
                return;
            // The chosen video is tagged with type "6" and carries the whole list, so the player
            // receives its neighbours too.
            bookModel.setVideoType("6");
            bookModel.setBookModels(bookModels);
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            intent.putExtra("bookModel", bookModel);
            startActivity(intent);
        }
    };


    /**
     *  打开抽屉，并且触发右侧抽屉的查询动作
     *
     *  保存 class1 的值 用于分页查询时候的查询条件
     */

    private  void openDrawerWayAndGetTagThread(int i){

        // Stored before anything else so that the tag-success handler and later page requests
        // filter by this category.
        class1 = i+"";
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        progressBarShow();
        // Old tags and videos are cleared and the page is reset before the new tag request starts,
        // so its results land on empty state.
        clearClassTag();//先清空历史分类数据
        clearData();
        GetVideoNewTagThread bcThread = new GetVideoNewTagThread(handler, i+"");
        bcThread.start();

    }

    /**
     * Removes the tag views and empties the list only when tags exist; an empty list leaves the
     * view untouched.
     */
    private void clearClassTag() {

        if(mTags!=null) {

            int i = mTags.size();
            if(i>0) {
                tagListView.removeAllViews();
                mTags.clear();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each image passes its category number and shows its own title picture; a click on the
        // title bar falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.jy_1:
                openDrawerWayAndGetTagThread(1);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_1));
                break;
            case R.id.jy_2:
                openDrawerWayAndGetTagThread(2);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_2));
                break;
            case R.id.jy_3:
                openDrawerWayAndGetTagThread(3);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_3));
                break;
            case R.id.jy_4:
                openDrawerWayAndGetTagThread(4);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_4));
                break;
            case R.id.jy_5:
                openDrawerWayAndGetTagThread(5);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_5));
                break;
            case R.id.jy_6:
                openDrawerWayAndGetTagThread(6);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_6));
                break;
            case R.id.jy_7:
                openDrawerWayAndGetTagThread(7);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_7));
                break;
            case R.id.jy_8:
                openDrawerWayAndGetTagThread(8);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_8));
                break;
            case R.id.jy_9:
                openDrawerWayAndGetTagThread(9);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_9));
                break;
            case R.id.jy_10:
                openDrawerWayAndGetTagThread(10);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_10));
                break;
            case R.id.jy_11:
                openDrawerWayAndGetTagThread(11);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_11));
                break;
            case R.id.jy_12:
                openDrawerWayAndGetTagThread(12);
                title_pic.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_12));
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the hosting activity to learn the drawer's open state as a string flag.
     */
    public interface EIndexListener {
        public void EonIndexListener(String flag);
    }

    /**
     * 关闭加载对话框
     */
    private void progressBarHide(){
        // Only the dialog created most recently is dismissed, because each progressBarShow
        // replaces the field.
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }

    }

    /**
     * 显示加载对话框
     */
    private void progressBarShow(){
        // A new dialog is built on every call rather than reusing the previous one.
        loading_dialog = new XiaobenxiongProgressDialog(
                getContext(), "正在加载中.........",
                R.anim.frame_meituan);
        loading_dialog.show();

    }

    //tagview 标签的事件响应监听
    @Override
    public void onTagClick(TagView tagView, Tag tag) {
        // The tapped tag's id becomes the second filter, and clearData resets the page to 0 before
        // the request starts.
        class2 = tag.getId()+"";
        progressBarShow();
        clearData();

        GetVideoNewListThread bookListThread = new GetVideoNewListThread(handler,
                "", "", page, pageSize, "class12", class1, class2);
        bookListThread.start();
    }

    private void clearData() {
        page = 0; // a new category or tag starts at its first page

        // A non-empty list implies that the adapter exists, since both are set together in the
        // first-page handler.
        if(bookModels!=null) {

            int i = bookModels.size();
            if (i > 0) {
                // Empties the shared list in place, so the adapter that holds it shows nothing
                // before the adapter is reattached.
                bookModels.removeAll(bookModels);
                //设置适配器
                videoAdapter.notifyDataSetChanged();
                video_list_gridview.setAdapter(videoAdapter);
            }

        }
    }

    /**
     * 关闭右侧抽屉事件
     */
    public void closeDrawerWay(){

        // Lets the activity close the drawer directly, without going through the handler.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }


}
