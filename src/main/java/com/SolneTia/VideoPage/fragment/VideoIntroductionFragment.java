/*
 * Shows the introduction tab of a video page: the title passed in, two random counters, a list of
 * related videos, and share, like and collect buttons. newInstance packs the video's ids into
 * arguments, and finishCreateView reads them and then starts two independent network requests
 * keyed by the video id. The first share entry feeds the Umeng share content for WeChat, WeChat
 * Moments and Sina Weibo. The related request fills mVideList and then draws the header and the
 * list. Views are bound through ButterKnife in onCreateView and released in onDestroyView,
 * together with the share listener.
 */
package com.SolneTia.VideoPage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.SolneTia.Utils.ConstantUtil;
import com.SolneTia.Utils.ToastUtil;
import com.SolneTia.VideoPage.activity.VideoDetailsActivity;
import com.SolneTia.VideoPage.adapter.VideoRelatedAdapter;
import com.SolneTia.activity.R;
import com.SolneTia.base.RxLazyFragment;
import com.SolneTia.entity.VideoShareInfo;
import com.SolneTia.entity.VidoeCateListInfo;
import com.SolneTia.network.RetrofitHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoIntroductionFragment extends RxLazyFragment {

    /**
     * These view fields are filled by VideoIntroductionFragment_ViewBinding when onCreateView
     * binds, and they are set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_play_time)
    TextView mPlayTimeText;
    @BindView(R.id.tv_review_count)
    TextView mReviewCountText;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_video_related)
    RelativeLayout mVideoRelatedLayout;

    @BindView(R.id.imageButtonShare)
    ImageButton imageButtonShare;//分享
    /**
     * Declared as a TextView, and the binding class looks it up with that same type.
     */
    @BindView(R.id.imageButtonZan)
    TextView imageButtonZan;//赞
    @BindView(R.id.imageButtonCollent)
    ImageButton imageButtonCollent;//收藏

    private String title;
    /**
     * Passed on unchanged to each related video opened from the list.
     */
    private int rid;
    private String videoid;
    private int av;
    private int page = 0;
    private int page_size = 10;
    /**
     * Kept from onCreateView so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;


        /**
         * 相关视频列表
         */
    private List<VidoeCateListInfo.DataBean> mVideList = new ArrayList<>();
    /**
     * 分享参数列表
     */
    private List<VideoShareInfo.DataBean> mshareList = new ArrayList<>();


    public VideoIntroductionFragment() {
    }

    /**
     * av, id, name and videoId go into the argument Bundle, so each instance, also one the system
     * restores, reads its own video in finishCreateView.
     */
    public static VideoIntroductionFragment newInstance(int av, int id, String name, String videoId) {
        VideoIntroductionFragment fragment = new VideoIntroductionFragment();
        Bundle args = new Bundle();
        args.putInt(ConstantUtil.EXTRA_AV, av);
        args.putInt(ConstantUtil.EXTRA_IMG_URL_RID, id);
        args.putString(ConstantUtil.EXTRA_IMG_URL_TITLE, name);
        args.putString(ConstantUtil.VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_introduction;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Arguments are read before any request starts because both requests use videoid.
        av = getArguments().getInt(ConstantUtil.EXTRA_AV);
        rid = getArguments().getInt(ConstantUtil.EXTRA_IMG_URL_RID);
        title = getArguments().getString(ConstantUtil.EXTRA_IMG_URL_TITLE);
        videoid = getArguments().getString(ConstantUtil.VIDEO_ID);
        // The share and related requests run independently, so either may finish first, and each
        // fills only its own list.
        loadOtherData();
        setEvent();
        loadData();
    }

    @Override
    protected void loadOtherData() {
        // 分享
        RetrofitHelper.getVideoCateListServiceAPI().getVideoShare("sharevideo",videoid)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(videoShareInfo -> {
            // Entries are appended to any already in the list, and finishOtherTask reads only the
            // first one.
            mshareList.addAll(videoShareInfo.getData());
            finishOtherTask();
        }, throwable -> {
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
     // 相关视频推荐
        RetrofitHelper.getVideoCateListServiceAPI().getVideoTuijian(videoid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidoeCateListInfo -> {
                    // observeOn delivers on the main thread, so finishTask can touch views
                    // directly; bindToLifecycle drops results once the fragment's lifecycle ends.
                    mVideList.addAll(vidoeCateListInfo.getData());
                    finishTask();
                }, throwable -> {
                    // On failure the header and the related list are not drawn, because finishTask
                    // is never reached.
                    hideProgressBar();
                    ToastUtil.ShortToast("加载失败啦,请重新加载~");
                });
    }

    @Override
    protected void finishOtherTask() {
        // Only the first share entry is used, and its text becomes both the body and the title of
        // the WeChat and Moments content.
        VideoShareInfo.DataBean videobean=mshareList.get(0);
        String shareurl=videobean.getShareurl();
        String sharetext=videobean.getSharetext();
        String imageurl=videobean.getImageurl();
        setShareContent("小笨熊大智慧",sharetext,shareurl,imageurl);
    }

    @Override
    protected void finishTask() {
        mTitleText.setText(title);

        // Math.random() lies in [0,1), so each counter spans 1000 to 9999; for example, 0.25 gives
        // 0.25*9000+1000 = 3250. A fresh pair is drawn each time finishTask runs.
        int cnumber =(int)( Math.random()*9000+1000);
        mPlayTimeText.setText(cnumber+"");
        int  cnumber2 =(int)(Math.random()*9000+1000);
        mReviewCountText.setText(cnumber2+"");
        setVideoTags();
        setVideoRelated();

    }

    /**
     * 相关视频
     */
    private void setVideoRelated() {
        if (null == mVideList) {
            mVideoRelatedLayout.setVisibility(View.GONE);
        } else {
            // The adapter gets the same list that the click handler indexes, so a clicked position
            // maps straight to an mVideList entry.
            VideoRelatedAdapter mVideoRelatedAdapter = new VideoRelatedAdapter(mRecyclerView, mVideList);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setNestedScrollingEnabled(false);
            // The third argument, reverseLayout true, stacks items from the bottom up, so the last
            // related video shows at the top.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
            mRecyclerView.setAdapter(mVideoRelatedAdapter);
            mVideoRelatedAdapter.setOnItemClickListener((position, holder) -> {

                    Intent intent = new Intent(getApplicationContext(), VideoDetailsActivity.class);
                    // The application context is not an Activity, and starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(ConstantUtil.VIDEO_ID, mVideList.get(position).getVideoId());
                    intent.putExtra(ConstantUtil.EXTRA_AV, mVideList.get(position).getVideoPlayPath());
                    intent.putExtra(ConstantUtil.EXTRA_IMG_URL, mVideList.get(position).getCoverImg());
                    intent.putExtra(ConstantUtil.EXTRA_IMG_URL_TITLE,mVideList.get(position).getVideoName());
                    // The current rid is carried forward, so the opened video gets the same rid as
                    // this one.
                    intent.putExtra(ConstantUtil.EXTRA_IMG_URL_RID,rid);
                    getApplicationContext().startActivity(intent);

            });
        }
    }

    /**
     * 标签
     */
    private void setVideoTags() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind finds VideoIntroductionFragment_ViewBinding for this class and fills
        // the @BindView fields from rootView.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // setEvent registers the listener each time a view is created, and this removal pairs with
        // that registration before the views are released.
        mController.unregisterListener(mSnsPostListener);
        unbinder.unbind();
    }
    /**
     * One controller, fetched by a fixed descriptor, holds the platforms, share content, SSO
     * handler and listener used throughout this class.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.SolneTia.activity");
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
    private String shareurl = "";
    private String sharetext = "";
    private String imageurl = "";
    private void setEvent() {

        mController.registerListener(mSnsPostListener);
         imageButtonShare.setOnClickListener(v -> {
              // The platform list is reset on every tap, and the panel shares whatever content
              // finishOtherTask last set.
              mController.getConfig().setPlatforms( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
              mController.openShare(getActivity(), false);

                            });
                imageButtonZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.LongToast("赞");
                    }
                });
                        imageButtonCollent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.LongToast("收藏成功");
                            }
                        });
                   // Registers the Sina SSO handler and both WeChat handlers during view setup,
                   // before any share tap.
                   configPlatforms();
              }
    //分享的回调
    SocializeListeners.SnsPostListener mSnsPostListener = new  SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // Only code 200 counts as a successful share, and any other code shows the failure
            // toast.
            if(eCode == 200){
                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "分享失败 ", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void setShareContent(String strTitle, String strText,String strTargetUrl,String strImageUrl) {

        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //设置分享的内容
        mController.setShareContent(strText);
        //设置分享图片，参数2为图片的url地址
        UMImage urlImage = new UMImage(getActivity(), strImageUrl);
        // Both WeChat forms take their title from strText rather than from strTitle.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(strText);
        weixinContent.setTitle(strText);
        weixinContent.setTargetUrl(strTargetUrl);
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);
        //朋友圈分享的设置
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(strText);
        //设置朋友圈title
        circleMedia.setTitle(strText);
        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(strTargetUrl);
        // Friend and Moments content are set as two separate media objects that share one image.
        mController.setShareMedia(circleMedia);
        }

        //配置分享平台参数
    private void configPlatforms(){
        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //添加微信平台
       addWXPlatform();
    }

    /**
     * 添加微信平台分享
     */
    private void addWXPlatform() {

        String wxid ="YOUR_WX_APP_ID";
        String secret = "YOUR_WX_APP_SECRET";

        //添加微信好友
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), wxid, secret);
        wxHandler.addToSocialSDK();

        //添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), wxid, secret);
        // setToCircle(true) makes this second handler the Moments target, while the first one
        // stays the friend-chat target.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

}
