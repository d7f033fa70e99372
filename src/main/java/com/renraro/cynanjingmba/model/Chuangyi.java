/*
 * A read-only showcase bean. catid is kept as a String, so it is compared with values such as "25"
 * as text, not as numbers.
 */
package com.renraro.cynanjingmba.model;

/**
 * A showcase item. catid "25" is a PDF and "26" a video; image and file are URLs or paths on the
 * media host.
 */
public class Chuangyi {
	private String title;
	private String image;
	private String catid;
	private String file;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getCatid() {
		return catid;
	}

	public String getFile() {
		return file;
	}
}
