/*
 * Bean for one category or tag: codeValue and codeName strings plus the bgChange flag, which
 * defaults to false, each with a getter and setter.
 */
package com.SolneTia.model;

/**
 * 分类: 绘本分类 (GetBookNewClass), 视频标签 (GetVideoNewTagThread, GetQsTagThread); bgChange = 选中的分类
 */
public class BookClassModel {
	private String codeValue;
	private String codeName;
	private boolean bgChange;

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public boolean isBgChange() {
		return bgChange;
	}

	public void setBgChange(boolean bgChange) {
		this.bgChange = bgChange;
	}
}
