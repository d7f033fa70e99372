/*
 * A read-only pair of a title and a url, with getters only.
 */
package com.renraro.cynanjingmba.model;

/**
 * An entry of the links screen.
 */
public class MorelinkInfo {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
