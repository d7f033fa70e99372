/*
 * A read-only partner bean with three String fields. catid is a String rather than a number.
 */
package com.renraro.cynanjingmba.model;

/**
 * A partner platform cell. Its catid is the id that its detail page is opened with.
 */
public class RhptInfo {
	private String catid;
	private String title;
	private String image;

	public String getCatid() {
		return catid;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
