/* Stand-in for the umeng share SDK (a sharing service that cannot be had here): records what would be shared and reports the result. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * The share panel: openShare shares to the first configured platform that has a handler (the choice a user
 * makes in the panel), records it in {@link #shared} and reports to the registered listeners.
 */
public class UMSocialService {
	/** Platforms with a handler (WeChat handlers, the Sina SSO handler). */
	static final EnumSet<SHARE_MEDIA> handled = EnumSet.noneOf(SHARE_MEDIA.class);
	private final Config config = new Config();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private String text;
	/** Everything shared through this service, oldest first. */
	public final List<SocializeEntity> shared = new ArrayList<SocializeEntity>();

	public static void addHandler(SHARE_MEDIA platform) {
		handled.add(platform);
	}

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setShareMedia(BaseShareContent content) {
		media.put(content.platform(), content);
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void openShare(Activity activity, boolean forceToShowPanel) {
		for (SocializeListeners.SnsPostListener l : listeners)
			l.onStart();
		SHARE_MEDIA platform = null;
		for (SHARE_MEDIA p : config.platforms)
			if (platform == null && handled.contains(p))
				platform = p;
		SocializeEntity entity = null;
		int code = 40000; // no platform could be shared to
		if (platform != null) {
			BaseShareContent c = media.get(platform);
			entity = c == null ? new SocializeEntity(platform, text, null, null, null)
					: new SocializeEntity(platform, c.getShareContent(), c.getTitle(), c.getTargetUrl(),
							c.getShareMedia() == null ? null : c.getShareMedia().getUrl());
			shared.add(entity);
			code = 200;
		}
		for (SocializeListeners.SnsPostListener l : listeners)
			l.onComplete(platform == null ? SHARE_MEDIA.SINA : platform, code, entity);
	}

	public static class Config {
		private List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

		public void setSsoHandler(SinaSsoHandler handler) {
			addHandler(SHARE_MEDIA.SINA);
		}

		public void setPlatforms(SHARE_MEDIA... platforms) {
			this.platforms = java.util.Arrays.asList(platforms);
		}
	}
}
