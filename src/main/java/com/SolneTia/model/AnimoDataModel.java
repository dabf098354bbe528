/*
 * Serializable category holding a name and its list of AnimoOneDataModel items; the fields are
 * public and there is no getter for cateName.
 */
package com.SolneTia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个分类: its name (CateName) and its items (CateData)
 */
public class AnimoDataModel implements Serializable {
	public String cateName;
	public List<AnimoOneDataModel> cateData;

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public List<AnimoOneDataModel> getCateData() {
		return cateData;
	}

	public void setCateData(List<AnimoOneDataModel> cateData) {
		this.cateData = cateData;
	}
}
