/*
 * A read-only bean with getters only and no setters or constructor arguments. An unset modelid
 * reads 0 and pkid reads null.
 */
package com.renraro.cynanjingmba.model;

/**
 * A banner item. modelid picks the screen that a tap opens, and pkid is the id of its target.
 */
public class AdvertisementInfo {
	private String title;
	private String images;
	private int modelid;
	private String pkid;

	public String getTitle() {
		return title;
	}

	public String getImages() {
		return images;
	}

	public int getModelid() {
		return modelid;
	}

	public String getPkid() {
		return pkid;
	}
}
