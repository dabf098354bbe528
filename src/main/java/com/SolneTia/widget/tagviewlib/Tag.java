package com.SolneTia.widget.tagviewlib;

/**
 * 标签: the id the server's CodeValue gives, its title and whether it is checked.
 */
public class Tag {
	private int id;
	private boolean checked;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
