/*
 * Getters only. An unset state reads 0 and an unset token reads null, and neither counts as a
 * pass.
 */
package com.renraro.cynanjingmba.model;

/**
 * The SMS code check's answer. State 200 with a token is a passed check.
 */
public class MsgVerifitionInfo {
	private int state;
	private String token;

	public int getState() {
		return state;
	}

	public String getToken() {
		return token;
	}
}
