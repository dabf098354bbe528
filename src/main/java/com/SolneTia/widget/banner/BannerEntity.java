package com.SolneTia.widget.banner;

/**
 * One banner picture: where it leads, its title and its image URL.
 */
public class BannerEntity {
	public String link;
	public String title;
	public String img;

	public BannerEntity(String link, String title, String img) {
		this.link = link;
		this.title = title;
		this.img = img;
	}
}
