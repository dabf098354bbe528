/*
 * Bean for one show entry holding id, name, picture, link and vtype as strings.
 */
package com.SolneTia.model;

/**
 * 直播/宝宝秀: a show with its picture, its link and vtype "1" live, "2" ended.
 */
public class ZbBaoBaoModel {

	private String id, vname, vpic, urllink, vtype;

	/**
	 * id has a setter but no getter.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getVpic() {
		return vpic;
	}

	public void setVpic(String vpic) {
		this.vpic = vpic;
	}

	public String getUrllink() {
		return urllink;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	/**
	 * vtype is a String, so compare it with equals; this class names no values other than "1" and
	 * "2".
	 */
	public String getVtype() {
		return vtype;
	}

	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
}
