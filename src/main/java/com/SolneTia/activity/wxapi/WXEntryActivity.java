package com.SolneTia.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信通接口回调
 *
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
