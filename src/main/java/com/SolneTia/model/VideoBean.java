package com.SolneTia.model;

import java.io.Serializable;

/**
 * 正在播放的视频 (to full screen and back)
 */
public class VideoBean implements Serializable {
	private String url;

	public VideoBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
