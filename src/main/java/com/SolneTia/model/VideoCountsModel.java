/*
 * Holds three count values as strings in public fields, each with a getter and setter; since the
 * values are text, callers must parse them before comparing or adding.
 */
package com.SolneTia.model;

public class VideoCountsModel {
	public String SaveCousnts;
	public String ShareCousnts;
	public String TouPiaoCousnts;

	public String getSaveCousnts() {
		return SaveCousnts;
	}

	public void setSaveCousnts(String saveCousnts) {
		SaveCousnts = saveCousnts;
	}

	public String getShareCousnts() {
		return ShareCousnts;
	}

	public void setShareCousnts(String shareCousnts) {
		ShareCousnts = shareCousnts;
	}

	public String getTouPiaoCousnts() {
		return TouPiaoCousnts;
	}

	public void setTouPiaoCousnts(String touPiaoCousnts) {
		TouPiaoCousnts = touPiaoCousnts;
	}
}
