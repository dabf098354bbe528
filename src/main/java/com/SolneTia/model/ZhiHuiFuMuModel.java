/*
 * Bean for one article holding id, title, page link and picture URL as strings.
 */
package com.SolneTia.model;

/**
 * 智慧父母文章: title, picture and the page it opens.
 */
public class ZhiHuiFuMuModel {

	private String Id, Title, UrlLink, UrlPic;

	/**
	 * Id can be set but not read back through this class.
	 */
	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUrlLink() {
		return UrlLink;
	}

	public void setUrlLink(String urlLink) {
		UrlLink = urlLink;
	}

	public String getUrlPic() {
		return UrlPic;
	}

	public void setUrlPic(String urlPic) {
		UrlPic = urlPic;
	}
}
