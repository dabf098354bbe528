/*
 * Serializable record for one entry, with every value held as a String in a public field that also
 * has a getter and setter. Durations, sizes and counts are kept as text, so callers must parse
 * them before doing arithmetic and must handle null or non-numeric values.
 */
package com.SolneTia.model;

import java.io.Serializable;

public class AnimoOneDataModel implements Serializable {
	public String Id;// 动画ID
	public String VideoImgUrl;// 封面URl

	public String VideoName;// 标题

	public String VideoTime;// 时常
	public String VideoSize;// 大小
	public String NurseryName;// 园区
	public String TearchName;// 老师名
	/**
	 * These counts are text, so sorting them as strings misorders them: "10" sorts before "9"
	 * because '1' is less than '9'.
	 */
	public String SaveCounts;// 收藏数
	public String TouPiaoCounts;// 投票数
	public String ShareCounts;// 分享数
	public String TeacherPic;// 老师头像
	public String MyType;// 动画是本小区还是第三方
	public String MyCate;// 分类名

	public String getMyCate() {
		return MyCate;
	}

	public void setMyCate(String myCate) {
		// The parameter name starts lowercase, so this plain assignment reaches the capitalized
		// field without needing this.
		MyCate = myCate;
	}

	public String getMyType() {
		return MyType;
	}

	public void setMyType(String myType) {
		MyType = myType;
	}

	public String getTeacherPic() {
		return TeacherPic;
	}

	public void setTeacherPic(String teacherPic) {
		TeacherPic = teacherPic;
	}

	public String getShareCounts() {
		return ShareCounts;
	}

	public void setShareCounts(String shareCounts) {
		ShareCounts = shareCounts;
	}

	public String getTouPiaoCounts() {
		return TouPiaoCounts;
	}

	public void setTouPiaoCounts(String touPiaoCounts) {
		TouPiaoCounts = touPiaoCounts;
	}

	public String getSaveCounts() {
		return SaveCounts;
	}

	public void setSaveCounts(String saveCounts) {
		SaveCounts = saveCounts;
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

	public String getVideoSize() {
		return VideoSize;
	}

	public void setVideoSize(String videoSize) {
		VideoSize = videoSize;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getVideoName() {
		return VideoName;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

	public String getVideoTime() {
		return VideoTime;
	}

	public void setVideoTime(String videoTime) {
		VideoTime = videoTime;
	}

	public String getVideoImgUrl() {
		return VideoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		VideoImgUrl = videoImgUrl;
	}

}
