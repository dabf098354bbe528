/*
 * Serializable holder for four private strings: a download URL, a version, an id and an update
 * marker. The marker is a String, not a boolean, so callers compare its text, and each field is
 * null until its setter runs.
 */
package com.SolneTia.model;

import java.io.Serializable;

/**
 * apk版本的model
 */
public class ApkVersionModel implements Serializable {
	private String apkdownurl;
	private String apkVersion;
	private String apkId;
	private String isUpdate;

	public String getApkId() {
		return apkId;
	}

	public void setApkId(String apkid) {
		this.apkId = apkid;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public String getApkdownurl() {
		return apkdownurl;
	}

	public void setApkdownurl(String apkdownurl) {
		this.apkdownurl = apkdownurl;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

}
