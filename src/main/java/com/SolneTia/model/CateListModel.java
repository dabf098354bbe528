/*
 * Serializable pair of a category name and a boolean flag; the flag is false until setBgChange is
 * called.
 */
package com.SolneTia.model;

import java.io.Serializable;

public class CateListModel implements Serializable {
	public String cateName;
	public boolean isBgChange;

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public boolean isBgChange() {
		return isBgChange;
	}

	public void setBgChange(boolean isBgChange) {
		this.isBgChange = isBgChange;
	}
}
