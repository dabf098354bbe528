/*
 * Serializable holder of five string fields for one picture entry: a title, an id, content text
 * and two URL strings. Every field is public and also has a getter and setter that assign as
 * given, so any field stays null until set.
 */
package com.SolneTia.model;

import java.io.Serializable;

public class AdModel implements Serializable {
	/**
	 * A fixed serial version lets stored forms still load after class changes that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = -4765974587050825931L;
	public String mainPicTitle;
	public String mainPicId;
	public String mainPicContent;
	public String mainPicOutURL;
	public String mainPictureLargURL;

	public String getMainPicTitle() {
		return mainPicTitle;
	}

	public void setMainPicTitle(String mainPicTitle) {
		this.mainPicTitle = mainPicTitle;
	}

	public String getMainPicId() {
		return mainPicId;
	}

	public void setMainPicId(String mainPicId) {
		this.mainPicId = mainPicId;
	}

	public String getMainPicContent() {
		return mainPicContent;
	}

	public void setMainPicContent(String mainPicContent) {
		this.mainPicContent = mainPicContent;
	}

	public String getMainPicOutURL() {
		return mainPicOutURL;
	}

	public void setMainPicOutURL(String mainPicOutURL) {
		this.mainPicOutURL = mainPicOutURL;
	}

	public String getMainPictureLargURL() {
		return mainPictureLargURL;
	}

	public void setMainPictureLargURL(String mainPictureLargURL) {
		this.mainPictureLargURL = mainPictureLargURL;
	}
}
