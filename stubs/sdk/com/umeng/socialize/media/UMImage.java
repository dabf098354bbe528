/* Stand-in for the umeng share SDK (a sharing service that cannot be had here): records what would be shared and reports the result. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
