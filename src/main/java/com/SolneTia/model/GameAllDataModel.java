/*
 * Serializable container with two public lists, category names and GameDataModel entries; setters
 * keep the caller's list references, and both stay null until set.
 */
package com.SolneTia.model;

import java.io.Serializable;
import java.util.List;

public class GameAllDataModel implements Serializable {

	public List<String> cateNameList;
	public List<GameDataModel> cateDataList;

	public List<GameDataModel> getCateDataList() {
		return cateDataList;
	}

	public void setCateDataList(List<GameDataModel> cateDataList) {
		this.cateDataList = cateDataList;
	}

	public List<String> getCateNameList() {
		return cateNameList;
	}

	public void setCateNameList(List<String> cateNameList) {
		this.cateNameList = cateNameList;
	}
}
