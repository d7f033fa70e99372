/*
 * A read-only update description. versionCode is an int that can be compared with what
 * Utils.getVersionCode returns for the installed app.
 */
package com.renraro.cynanjingmba.model;

/**
 * The newest version of the app, what it brings and the address of its APK.
 */
public class VersionInfo {
	private int versionCode;
	private String versionName;
	private String notes;
	private String androUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getNotes() {
		return notes;
	}

	public String getAndroUrl() {
		return androUrl;
	}
}
