/*
 * Shows articles for one type in a LoadListView with pull-to-refresh and load-more, fetched in
 * pages of 3 by GetZhiHuiFuMuThread and reported to handler by message code. onCreate reads the
 * type, sets up the image cache and downloader, builds the views and requests page 0. The handler
 * creates the adapter from the first page and merges later pages: it prepends them after a refresh
 * and appends them after a load-more, chosen by isPullState. onLoad and onReflash each wait 2
 * seconds and then increment the same page counter. Tapping a row opens the article link in
 * WebViewActivity.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolneTia.LoadImage.ImageCache;
import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.LoadImage.ImageLoadManager;
import com.SolneTia.adapter.ZhiHuiFuMuAdapter;
import com.SolneTia.model.AdModel;
import com.SolneTia.model.ZhiHuiFuMuModel;
import com.SolneTia.override.LoadListView;
import com.SolneTia.thread.GetZhiHuiFuMuThread;

import java.util.ArrayList;
import java.util.List;

/**
 * initView registers this activity as the list's load listener and as its pull listener.
 */
public class ZhiHuiFuMuActivity extends BaseActivity implements LoadListView.ILoadListener, LoadListView.IReflashListener {
    public static final int get_success = 1001, get_error = 1002, get_new_success = 1003, get_null_data = 1004;
    public static final int pageSize = 3;
    private Animation animation;
    private LoadListView listview;
    private ZhiHuiFuMuAdapter zhiHuiFuMuAdapter;
    private LayoutAnimationController controller;// 动画控制器
    private ProgressBar zhfm_progressBar;// 菊花加载图片
    private View zhfm_top;// 顶部栏
    private Button btn_au_quit;// 左上角返回键
    private ImageView pink_sawtooth;
    private RelativeLayout top_title_relativelayout;// 标题父布局
    private ImageView top_title;// 顶部图片标签
    /**
     * Set by onReflash to true and by onLoad to false just before a request. get_new_success reads
     * it to decide where new items go.
     */
    private Boolean isPullState = false;// 是否是刷新操作
    /**
     * Shared by load-more and refresh. It is set to -1 after a failed first page, so the next
     * increment requests page 0 again.
     */
    private int page = 0;
    private String type;
    /**
     * Replaced by the received list on get_success. The adapter wraps it, and later pages are
     * added to it in place.
     */
    private List<ZhiHuiFuMuModel> zhfm_list = new ArrayList<ZhiHuiFuMuModel>();
    private ImageDownloader downloader;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case get_success:
                    downloader.setPauseWork(false);
                    zhfm_list = (List<ZhiHuiFuMuModel>) msg.obj;
                    zhiHuiFuMuAdapter = new ZhiHuiFuMuAdapter(getApplicationContext(), zhfm_list, downloader);
                    listview.setAdapter(zhiHuiFuMuAdapter);
                    progressBarHide();
                    break;
                case get_error:
                    downloader.setPauseWork(false);
                    progressBarHide();
                    // 第一页未取到：下次刷新或加载(page++)重新取第0页，由get_success建列表
                    if (zhiHuiFuMuAdapter == null) {
                        page = -1;
                    }
                    Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_SHORT).show();
                    break;
                case get_new_success:
                    downloader.setPauseWork(false);
                    List<ZhiHuiFuMuModel> new_zhfm_list = (List<ZhiHuiFuMuModel>) msg.obj;
                    // For a refresh, each item is inserted at index 0, which reverses the page.
                    // New items [a, b, c] end up at the top as c, b, a.
                    for (ZhiHuiFuMuModel m : new_zhfm_list) {
                        if (isPullState) {
                            zhfm_list.add(0, m);
                        } else {
                            zhfm_list.add(m);
                        }
                    }
                    // The layout animation is reset before onDataChange so that the updated rows
                    // fade in.
                    setListViewAnimation();
                    zhiHuiFuMuAdapter.onDataChange(zhfm_list);
                    break;
                case get_null_data:
                    downloader.setPauseWork(false);
                    // The page counter is not rolled back, so the next request asks for the page
                    // after the empty one.
                    Toast.makeText(getApplicationContext(), "没有新文章了", 300).show();
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            // The position is offset by one, so row 1 maps to zhfm_list index 0.
            ZhiHuiFuMuModel zhfmModel = zhfm_list.get(pos-1);
            // Only the main picture URL field is filled in, set to the article link, and the
            // object is passed to WebViewActivity under the extra "ad".
            AdModel ad = new AdModel();
            ad.setMainPicOutURL(zhfmModel.getUrlLink());
            Intent adIntent = new Intent(ZhiHuiFuMuActivity.this, WebViewActivity.class);
            adIntent.putExtra("ad", ad);
            startActivity(adIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhihuifumu_activity);
        // type may be null. setTitleView then falls back to the default title.
        type = getIntent().getStringExtra("type");
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
        // A memory cache of 1 percent named "images" is registered with ImageLoadManager before
        // the downloader is created.
        cacheParams.setMemCacheSizePercent(0.01f);// 设置缓存的大小
        ImageLoadManager.instance().addImageCache(cacheParams);
        downloader = new ImageDownloader(this, 450);
        downloader.setLoadingImage(R.drawable.book_default_bg);
        initView();
        FirstGetZhfmDataThread(type);
    }

    // 第一次调用 获取数据的方法
    private void FirstGetZhfmDataThread(String type) {
        // The spinner is hidden by get_success and get_error. get_null_data leaves it as it is.
        progressBarShow();
        page = 0;
        GetZhiHuiFuMuThread getZhiHuiFuMuThread = new GetZhiHuiFuMuThread(handler, type, page, pageSize);
        getZhiHuiFuMuThread.start();
    }

    private void progressBarHide() {
        zhfm_progressBar.setVisibility(View.GONE);
    }

    private void progressBarShow() {
        zhfm_progressBar.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // setTop assigns top_title, which setTitleView needs, so it runs first.
        setTop();
        zhfm_progressBar = (ProgressBar) findViewById(R.id.id_zhfm_progressBar);
        listview = (LoadListView) findViewById(R.id.zhfm_listview);
        listview.setInterface(this);
        listview.setPullInterface(this);
        listview.setOnItemClickListener(MyOnItemClickListener);
        setTitleView(type);
        setListViewAnimation();
    }

    //设置ListView的加载动画
    private void setListViewAnimation() {
        // Each row fades from transparent to opaque over 500 ms. A delay of 1 starts each row one
        // full duration after the row before it.
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        controller = new LayoutAnimationController(animation,1);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        listview.setLayoutAnimation(controller);
    }

    @SuppressLint("NewApi")
    private void setTop() {
        // The back button, the title area and the sawtooth image are looked up inside the zhfm_top
        // bar.
        zhfm_top = findViewById(R.id.zhfm_top);
        btn_au_quit = (Button) zhfm_top.findViewById(R.id.top_break2);
        btn_au_quit.setBackgroundResource(R.drawable.quit);
        // This activity handles the click. onClick finishes the activity when top_break2 is
        // tapped.
        btn_au_quit.setOnClickListener(this);
        top_title_relativelayout = (RelativeLayout) zhfm_top.findViewById(R.id.top_title_relativelayout2);
        top_title_relativelayout.setBackgroundColor(Color.parseColor("#7bd7ff"));
        top_title = (ImageView) zhfm_top.findViewById(R.id.top_title2);
        pink_sawtooth = (ImageView) zhfm_top.findViewById(R.id.pink_sawtooth2);
        pink_sawtooth.setImageResource(R.drawable.pink_sawtooth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_break2:
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        // The runnable runs on the main thread after 2000 ms. loadComplete is called as soon as
        // the fetch thread starts, before any data comes back.
        Handler loadHandler = new Handler();
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Image downloads stay paused until the handler gets a reply. Every message code
                // calls setPauseWork(false).
                downloader.setPauseWork(true);
                isPullState = false;
                page++;
                GetZhiHuiFuMuThread getZhiHuiFuMuThread = new GetZhiHuiFuMuThread(handler, type, page, pageSize);
                getZhiHuiFuMuThread.start();
                listview.loadComplete();
            }
        }, 2000);
    }

    @Override
    public void onReflash() {
        // Same timing as onLoad. reflashComplete ends the pull state as soon as the fetch thread
        // starts.
        Handler reflashHandler = new Handler();
        reflashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloader.setPauseWork(true);
                isPullState = true;
                // Refresh advances the same page counter as load-more. It therefore fetches the
                // next page and prepends it rather than reloading page 0 (page 0 only after the
                // first page failed, see get_error).
                page++;
                GetZhiHuiFuMuThread getZhiHuiFuMuThread = new GetZhiHuiFuMuThread(handler, type, page, pageSize);
                getZhiHuiFuMuThread.start();
                listview.reflashComplete();
            }
        }, 2000);
    }

    /**
     * A null or non-numeric type makes the parse throw, which is caught and leaves i at 0, so the
     * default title is used. Example: "3" shows look_qz_title, and "9" shows weiqs_tittle.
     */
    private void setTitleView(String t) {
        int i = 0;
        try {
            i = Integer.valueOf(t);
        } catch (Exception e) {
        }
        switch (i) {
            case 1:
                top_title.setImageResource(R.drawable.look_ye_title);
                break;
            case 2:
                top_title.setImageResource(R.drawable.look_yl_title);
                break;
            case 3:
                top_title.setImageResource(R.drawable.look_qz_title);
                break;
            case 4:
                top_title.setImageResource(R.drawable.look_kp_title);
                break;
            case 5:
                top_title.setImageResource(R.drawable.look_ms_title);
                break;
            case 6:
                top_title.setImageResource(R.drawable.look_lz_title);
                break;
            case 7:
                top_title.setImageResource(R.drawable.look_ys_title);
                break;
            case 8:
                top_title.setImageResource(R.drawable.look_news_title);
                break;
            default:
                top_title.setImageResource(R.drawable.weiqs_tittle);
                break;
        }
    }
}
