/*
 * Shows a screen of five shop images, and a tap on any of them opens WebViewActivity with an
 * AdModel carrying a fixed address and a short tag. onCreateView inflates the layout, builds the
 * two rotations and looks up the images. onActivityCreated then attaches the click listeners,
 * which needs those images already found. onResume reattaches the rotations to the first two
 * images every time the fragment comes back on screen.
 */
package com.SolneTia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.SolneTia.activity.R;
import com.SolneTia.activity.WebViewActivity;
import com.SolneTia.model.AdModel;

public class BuyFragment extends Fragment {

    /**
     * Root of the inflated layout; initView searches only inside it, so it must be assigned before
     * initView runs.
     */
    private View view;


    private ImageView imgV_weixi_shop;//公司微信小店

    private ImageView imgV_taobao_shop;//淘宝店

    private ImageView imgV_fenxiao_shop;//分享销售店

    private ImageView imgV_jd_shop;//京东

    private ImageView imgV_sn_shop;//苏宁

    //设置旋转动画
    private RotateAnimation anim;
    /**
     * Both rotations are built once in onCreateView and the same objects are reused by every
     * onResume rather than recreated per visit.
     */
    private RotateAnimation anim1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buy, container, false);

        initAnimation();
        // Must run here, before onActivityCreated and onResume, because both dereference the
        // ImageView fields it fills.
        initView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has returned, so every image field is set and the listeners can be
        // attached without a null view.
        initEvent();
    }

    private void initView() {
        imgV_weixi_shop = (ImageView) view.findViewById(R.id.id_weixin_shop);
        imgV_taobao_shop = (ImageView) view.findViewById(R.id.id_taobao_shop);
        imgV_fenxiao_shop = (ImageView) view.findViewById(R.id.id_fenxiao_shop);
        imgV_jd_shop = (ImageView) view.findViewById(R.id.id_jd_shop);
        imgV_sn_shop = (ImageView) view.findViewById(R.id.id_suning_shop);
    }

    @Override
    public void onResume() {
        //微信小店
        imgV_weixi_shop.clearAnimation();
        // Clearing first drops the animation attached on the previous visit; setAnimation then
        // attaches the rotation to run from the view's next draw, so it replays on each resume.
        imgV_weixi_shop.setAnimation(anim);
        //淘宝店
        imgV_taobao_shop.clearAnimation();
        imgV_taobao_shop.setAnimation(anim1);
        super.onResume();
    }

    private void initAnimation(){
        // Turns from 360 to 0 degrees about the view's centre in 600 ms. setFillAfter keeps the end
        // state once the animation finishes.
        anim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(600);
        anim.setFillAfter(true);

        // A half turn, 180 to 0 degrees, in 500 ms, so this image settles 100 ms sooner than the
        // one using the 600 ms full turn.
        anim1 = new RotateAnimation(180,0, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim1.setDuration(500);
        anim1.setFillAfter(true);
    }

    //初始化事件
    private void initEvent() {
        imgV_weixi_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //转跳到微信小店
                toWebView("http://ec.vcooline.com/mobile/shops/14376?wx_mp_user_id=YOUR_WX_MP_USER_ID","weixinshop");
            }
        });

        imgV_taobao_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转跳到淘宝店
                toWebView("http://tmall-shop.example/","taobaolike");
            }
        });

        imgV_fenxiao_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转跳到分销店
                toWebView("http://app-vendor.example/app/htmlfenxiao.html","fxshop");
            }
        });

        imgV_jd_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转跳到京东
                toWebView("http://ok.jd.com/m/index-133334.htm","jdshop");
            }
        });

        imgV_sn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转跳到苏宁
                toWebView("http://shop.m.suning.com/70090834.html","snshop");
            }
        });
    }

    //转跳到零时商店的页面
    private void toWebView(String url,String temp){

        // Every caller in initEvent passes a non-empty literal address, so taps from this screen
        // always take the else branch and open the web page.
        if (url.equals(null)||url.equals("")){
            //空白
            Toast.makeText(getActivity(), "敬请期待",1000).show();
        }else {
            //有网址就可以跳转
            AdModel ad = new AdModel();
            // temp goes in as the main picture content and url as the outer address;
            // WebViewActivity gets both through the single ad extra.
            ad.setMainPicContent(temp);
            ad.setMainPicOutURL(url);

            Intent adIntent = new Intent(getActivity(), WebViewActivity.class);
            // This putExtra overload requires AdModel to be Serializable or Parcelable, and the
            // receiving activity must read it back under the same ad key.
            adIntent.putExtra("ad",ad);
            startActivity(adIntent);
        }

    }
}
