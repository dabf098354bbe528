/*
 * Serializable bean for one forum entry, either a post or a reply. It holds an id, the group id
 * Qzid, a title, the body text, a parent id, the author's id and name, the publish time, the reply
 * count and an avatar image, all as strings.
 */
package com.SolneTia.model;

import java.io.Serializable;

/**
 * 帖子: a post or a reply (ParentId "0" = a post), as the forum threads fill it.
 */
public class TieZiModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String Id, Qzid, Title, Context, ParentId, UserId, UserName, PublicTime, RelplayCounts, ImageTouXiang;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getQzid() {
		return Qzid;
	}

	public void setQzid(String qzid) {
		Qzid = qzid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	/**
	 * ParentId has a setter but no getter in this class.
	 */
	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPublicTime() {
		return PublicTime;
	}

	public void setPublicTime(String publicTime) {
		PublicTime = publicTime;
	}

	/**
	 * The reply count is a String, so parse it before doing arithmetic; a non-numeric value makes
	 * Integer.parseInt throw.
	 */
	public String getRelplayCounts() {
		return RelplayCounts;
	}

	public void setRelplayCounts(String relplayCounts) {
		RelplayCounts = relplayCounts;
	}

	public String getImageTouXiang() {
		return ImageTouXiang;
	}

	public void setImageTouXiang(String imageTouXiang) {
		ImageTouXiang = imageTouXiang;
	}
}
