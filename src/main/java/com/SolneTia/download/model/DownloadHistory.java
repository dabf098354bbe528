/*
 * Plain record for one finished download: the app's name, its icon name and path, the saved file's
 * path, a type, and five spare string columns field1 to field5.
 */
package com.SolneTia.download.model;

/**
 * 下载完成的记录 (table downloadHistory): what was downloaded and where the file is
 */
public class DownloadHistory {
	/**
	 * iconName, appType and field1 to field5 have getters only, so nothing in this class assigns
	 * them and they stay null.
	 */
	private String appName, iconName, appPath, iconPath, appType, field1, field2, field3, field4, field5;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIconName() {
		return iconName;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getAppType() {
		return appType;
	}

	public String getField1() {
		return field1;
	}

	public String getField2() {
		return field2;
	}

	public String getField3() {
		return field3;
	}

	public String getField4() {
		return field4;
	}

	public String getField5() {
		return field5;
	}
}
