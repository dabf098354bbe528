/*
 * Bean for one category row: id, name, order, parent id and age stage, all strings, with public
 * fields and getters only.
 */
package com.SolneTia.model;

/**
 * 分类 (table cate)
 */
public class CateModel {
	public String id;
	public String name;
	public String order;
	public String pid;
	public String ageStage;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public String getPid() {
		return pid;
	}

	public String getAgeStage() {
		return ageStage;
	}
}
