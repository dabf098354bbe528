/*
 * Serializable record for one downloadable item: a string id, icon and download URLs, a title and
 * text, plus state fields progress, isDownload, WorkState and pauserSize that other code can
 * change after creation. All fields are public, each with accessors that store values as given.
 */
package com.SolneTia.model;

import java.io.Serializable;

public class GameOneDataModel implements Serializable {
	public String Id;// 游戏ID
	public String IconUrl;// 图标URl
	public String DownUrl;// 下载地址
	public String Apktitle;// 标题
	public String Apkcontext;// 简介
	/**
	 * Numeric fields start at 0 and isDownload at false until their setters run.
	 */
	public int progress;
	public boolean isDownload;
	public String WorkState;
	public int pauserSize;

	public int getPauserSize() {
		return pauserSize;
	}

	public void setPauserSize(int pauserSize) {
		this.pauserSize = pauserSize;
	}

	public String getWorkState() {
		return WorkState;
	}

	public void setWorkState(String workState) {
		WorkState = workState;
	}

	/**
	 * This boolean getter uses the isX form, so the public field and the method both carry the
	 * name isDownload.
	 */
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		DownUrl = downUrl;
	}

	public String getApktitle() {
		return Apktitle;
	}

	public void setApktitle(String apktitle) {
		Apktitle = apktitle;
	}

	public String getApkcontext() {
		return Apkcontext;
	}

	public void setApkcontext(String apkcontext) {
		Apkcontext = apkcontext;
	}

}
