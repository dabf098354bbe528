/*
 * Serializable category holding a name and its list of GameOneDataModel items; the fields are
 * public and there is no getter for cateName.
 */
package com.SolneTia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个分类: its name (CateName) and its items (CateData)
 */
public class GameDataModel implements Serializable {
	public String cateName;
	public List<GameOneDataModel> cateData;

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public List<GameOneDataModel> getCateData() {
		return cateData;
	}

	public void setCateData(List<GameOneDataModel> cateData) {
		this.cateData = cateData;
	}
}
