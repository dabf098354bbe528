/*
 * Serializable container with two public lists, one of category names and one of AnimoDataModel
 * entries. Its setters keep the caller's list reference, so later changes to that list show here.
 */
package com.SolneTia.model;

import java.io.Serializable;
import java.util.List;

public class AnimoAllDataModel implements Serializable {

	public List<String> cateNameList;
	public List<AnimoDataModel> cateDataList;

	public List<AnimoDataModel> getCateDataList() {
		return cateDataList;
	}

	public void setCateDataList(List<AnimoDataModel> cateDataList) {
		this.cateDataList = cateDataList;
	}

	public List<String> getCateNameList() {
		return cateNameList;
	}

	public void setCateNameList(List<String> cateNameList) {
		this.cateNameList = cateNameList;
	}
}
