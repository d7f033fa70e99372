/*
 * A read-only bean with getters only. It implements Serializable so that a whole object can travel
 * as one intent extra, and its fields are Strings and ints only, all of which serialize without
 * extra code.
 */
package com.renraro.cynanjingmba.model;

import java.io.Serializable;

/**
 * An activity, or a saved draft (sent whole in an intent extra). Times are in seconds; ispass is 1
 * passed, 0 pending, -1 refused.
 */
public class TaoActivityInfo implements Serializable {
	private String id;
	private String title;
	private String image;
	private String address;
	/**
	 * Times are int seconds, as are endtime and ctime. Multiply by 1000L, not 1000: int arithmetic
	 * overflows, because 1,700,000,000 × 1000 is beyond the int range.
	 */
	private int starttime;
	private int endtime;
	private String content;
	private String contact;
	private String phone;
	private int ctime;
	private int ispass;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getAddress() {
		return address;
	}

	public int getStarttime() {
		return starttime;
	}

	public int getCtime() {
		return ctime;
	}

	public int getIspass() {
		return ispass;
	}

	public int getEndtime() {
		return endtime;
	}

	public String getContent() {
		return content;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
	}
}
