/*
 * String keys for the Intent extras passed between the video and book screens; sender and receiver
 * must use the same constant.
 */
package com.SolneTia.Utils;

/**
 * Intent / Bundle keys of the video and book pages
 */
public class ConstantUtil {
	public static final String VIDEO_ID = "video_id";
	public static final String EXTRA_AV = "extra_av";
	public static final String EXTRA_IMG_URL = "extra_img_url";
	public static final String EXTRA_IMG_URL_TITLE = "extra_img_url_title";
	public static final String EXTRA_IMG_URL_RID = "extra_img_url_rid";
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_CATE = "extra_cate";
}
