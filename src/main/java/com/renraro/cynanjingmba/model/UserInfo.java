/*
 * A read-only bean that carries both a login outcome (state, msg) and the account's profile fields
 * in one object.
 */
package com.renraro.cynanjingmba.model;

/**
 * An account. state and msg come with the login answer; ispass is 1 passed, 0 pending, -1 refused.
 */
public class UserInfo {
	private int state;
	private String msg;
	private String userid;
	private String username;
	private String company;
	private String email;
	private String image;
	private String mobile;
	private String position;
	/**
	 * Because this is an int, an unset value reads 0, which is the same as pending.
	 */
	private int ispass;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getCompany() {
		return company;
	}

	public String getEmail() {
		return email;
	}

	public String getImage() {
		return image;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPosition() {
		return position;
	}

	public int getIspass() {
		return ispass;
	}
}
