/* Stand-in for the umeng share SDK (a sharing service that cannot be had here): records what would be shared and reports the result. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class CircleShareContent extends BaseShareContent {
	@Override
	public SHARE_MEDIA platform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}
