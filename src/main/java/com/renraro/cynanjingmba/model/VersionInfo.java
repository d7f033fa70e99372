package com.renraro.cynanjingmba.model;

/**
 * The newest version of the app and the address of its APK.
 */
public class VersionInfo {
	private int versionCode;
	private String androUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public String getAndroUrl() {
		return androUrl;
	}
}
