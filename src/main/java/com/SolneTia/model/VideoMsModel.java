/*
 * Five public string fields for one listing entry, all found under the same names in
 * AnimoOneDataModel, each with a getter and setter. Setter parameters start lowercase, so plain
 * assignment reaches the capitalized field.
 */
package com.SolneTia.model;

public class VideoMsModel {
	public String Id;// 信息ID
	public String VideoImgUrl;// 封面URl
	public String VideoName;// 标题
	public String NurseryName;// 园区
	public String TearchName;// 老师名

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getVideoImgUrl() {
		return VideoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		VideoImgUrl = videoImgUrl;
	}

	public String getTearchName() {
		return TearchName;
	}

	public void setTearchName(String tearchName) {
		TearchName = tearchName;
	}

	public String getNurseryName() {
		return NurseryName;
	}

	public void setNurseryName(String nurseryName) {
		NurseryName = nurseryName;
	}

	public String getVideoName() {
		return VideoName;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

}
