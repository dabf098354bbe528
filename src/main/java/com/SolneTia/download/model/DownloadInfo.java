/*
 * Mutable bean for one queue row. It holds _id, the app's name and URL, the icon name and URL,
 * progress as downSize out of totalSize, the state string and five spare fields, each with a
 * getter and setter.
 */
package com.SolneTia.download.model;

/**
 * 下载队列中的一条 (table downloadInfo): downState "1" downloading, "0" paused
 */
public class DownloadInfo {
	private int _id;
	private String appName;
	private String appUrl;
	private String iconName;
	private String iconUrl;
	/**
	 * Both sizes are int, so neither can hold a value above 2,147,483,647.
	 */
	private int downSize;
	private int totalSize;
	/**
	 * The state is a String, so compare it with equals("1") rather than ==; this class gives no
	 * meaning to any other value.
	 */
	private String downState;
	/**
	 * field1 to field5 have no meaning in this class; only the code that fills them gives them
	 * one.
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getDownSize() {
		return downSize;
	}

	public void setDownSize(int downSize) {
		this.downSize = downSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getDownState() {
		return downState;
	}

	public void setDownState(String downState) {
		this.downState = downState;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getField5() {
		return field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}
}
