/*
 * Serializable record for one book entry, combining display strings (id, names, cover,
 * classification) with reading statistics and the values a player needs: screen orientation, video
 * type, a play path and a nested list of further BookModel records. All fields are private and
 * reached only through getters and setters, which store values as given with no checks.
 */
package com.SolneTia.model;

import java.io.Serializable;
import java.util.List;

public class BookModel implements Serializable {
	private String bookid;          //播放视频时需要用
	private String bookname;        //播放视频时需要用 

	private String setname;
	private String img_cover;
	private String isPicOrVideo;
	private String isCenterPic;
	private String classify;
	/**
	 * Primitive counters default to 0 and 0L, so a record whose setters were never called reads as
	 * zero rather than null.
	 */
	private int readNumber;
	private long readTime;
	private String readDate; //记录日期
	//播放视频时用到的参数
	private int screenState; //屏幕状态 为了区分是横屏播放还是竖屏播放   0竖屏播放  1横屏播放 
	private String videoType;
	/**
	 * Holds child records of the same type; the setter keeps the caller's list itself, and
	 * serializing this object needs that List implementation to be Serializable.
	 */
	private List<BookModel> bookModels;
	private String	videoPlayPath;//读书视频播放地址


	public String getVideoPlayPath() {
		return videoPlayPath;
	}

	/**
	 * The parameter spelling differs from the field, but the value is still written to
	 * videoPlayPath.
	 */
	public void setVideoPlayPath(String videoPlayPaht) {
		this.videoPlayPath = videoPlayPaht;
	}

	public List<BookModel> getBookModels() {
		return bookModels;
	}

	public void setBookModels(List<BookModel> bookModels) {
		this.bookModels = bookModels;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public int getScreenState() {
		return screenState;
	}

	public void setScreenState(int screenState) {
		this.screenState = screenState;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getSetname() {
		return setname;
	}

	public void setSetname(String setname) {
		this.setname = setname;
	}

	public String getImg_cover() {
		return img_cover;
	}

	public void setImg_cover(String img_cover) {
		this.img_cover = img_cover;
	}

	public String getIsPicOrVideo() {
		return isPicOrVideo;
	}

	public void setIsPicOrVideo(String isPicOrVideo) {
		this.isPicOrVideo = isPicOrVideo;
	}

	public String getIsCenterPic() {
		return isCenterPic;
	}

	public void setIsCenterPic(String isCenterPic) {
		this.isCenterPic = isCenterPic;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public int getReadNumber() {
		return readNumber;
	}

	public void setReadNumber(int readNumber) {
		this.readNumber = readNumber;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}


}
