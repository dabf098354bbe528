package com.SolneTia.model;

import java.io.Serializable;

/**
 * 音频: name and the DES-encoded audio url (path) of a song, story or book audio; sent to MusicService as a list.
 */
public class MusicModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String audioUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
