/* Stand-in for the umeng share SDK (a sharing service that cannot be had here): records what would be shared and reports the result. */
package com.umeng.socialize.bean;

/** What was shared: the platform and the content sent to it. */
public class SocializeEntity {
	public final SHARE_MEDIA platform;
	public final String text, title, targetUrl, imageUrl;

	public SocializeEntity(SHARE_MEDIA platform, String text, String title, String targetUrl, String imageUrl) {
		this.platform = platform;
		this.text = text;
		this.title = title;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;
	}
}
