/*
 * A bean with a getter and a setter for each field, so entries can be built in code as well as
 * read. catid is a String.
 */
package com.renraro.cynanjingmba.model;

/**
 * A category in a list screen's popup. An empty catid means all categories.
 */
public class CategoryInfo {
	private String catid;
	private String title;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
