/*
 * A read-only supply bean. ctime is an int of seconds, so it must be multiplied by 1000 before it
 * is used as milliseconds.
 */
package com.renraro.cynanjingmba.model;

/**
 * A supply post. ctime is in seconds; ispass is 1 passed, 0 pending, -1 refused.
 */
public class SupplyInfo {
	private String id;
	private String title;
	private int ctime;
	private int ispass;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCtime() {
		return ctime;
	}

	public int getIspass() {
		return ispass;
	}
}
