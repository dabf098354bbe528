/*
 * Serializable bean for the user profile: user id, login name, avatar image and real name.
 */
package com.SolneTia.model;

import java.io.Serializable;

/**
 * 用户信息 (user/get_user_info), handed to UserInfoActivity as "umodel".
 */
public class UserInfoModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps a serialized instance readable across builds with the same
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String loginName;
	private String imageTouXiang;
	private String realName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * imageTouXiang is write-only here, because no getter is declared.
	 */
	public void setImageTouXiang(String imageTouXiang) {
		this.imageTouXiang = imageTouXiang;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
