/* Stand-in for the umeng share SDK (a sharing service that cannot be had here): records what would be shared and reports the result. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** The activity WeChat calls back into after a share or login; finishes at once here. */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
