/*
 * A read-only news bean. Every field, ctime and id included, is a String, so nothing here parses
 * dates or numbers.
 */
package com.renraro.cynanjingmba.model;

/**
 * A news item. ctime is shown as it comes.
 */
public class NewsInfo {
	private String id;
	private String title;
	private String image;
	private String ctime;
	private String description;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDescription() {
		return description;
	}
}
