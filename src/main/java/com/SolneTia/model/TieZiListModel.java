/*
 * Serializable container with a public list of TieZiModel items and two counts stored as strings.
 * The counts must be parsed before arithmetic, and the setter keeps the caller's list reference
 * instead of copying it.
 */
package com.SolneTia.model;

import java.io.Serializable;
import java.util.List;

public class TieZiListModel implements Serializable {

	public List<TieZiModel> tiezidatalist;
	public String lookcounts;
	public String replaycounts;

	public String getLookcounts() {
		return lookcounts;
	}

	public void setLookcounts(String lookcounts) {
		this.lookcounts = lookcounts;
	}

	public String getReplaycounts() {
		return replaycounts;
	}

	public void setReplaycounts(String replaycounts) {
		this.replaycounts = replaycounts;
	}

	public List<TieZiModel> getTiezidatalist() {
		return tiezidatalist;
	}

	public void setTiezidatalist(List<TieZiModel> tiezidatalist) {
		this.tiezidatalist = tiezidatalist;
	}

}
