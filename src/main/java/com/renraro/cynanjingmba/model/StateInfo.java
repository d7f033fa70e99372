/*
 * A read-only answer holder with getters only. An unset state reads 0, which is not the success
 * value 100.
 */
package com.renraro.cynanjingmba.model;

/**
 * A plain answer: state 100 is success, msg is shown to the user, path is an uploaded file's path.
 */
public class StateInfo {
	private int state;
	private String msg;
	private String path;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getPath() {
		return path;
	}
}
