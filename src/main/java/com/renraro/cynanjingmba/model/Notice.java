/*
 * A read-only notice bean with six String fields and getters only. Nothing here parses applytime
 * or interprets accept, so callers get them as raw text.
 */
package com.renraro.cynanjingmba.model;

/**
 * A notice row.
 */
public class Notice {
	private String id;
	private String title;
	private String director;
	private String applytime;
	private String accept;
	private String contact;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDirector() {
		return director;
	}

	public String getApplytime() {
		return applytime;
	}

	public String getAccept() {
		return accept;
	}

	public String getContact() {
		return contact;
	}
}
