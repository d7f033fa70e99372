/*
 * These paths are computed once, when the class is first loaded, from the storage directory at
 * that moment. CACHE_PATH lies two levels below SDCARD, so creating it takes mkdirs.
 */
package com.renraro.cynanjingmba.utils;

import android.os.Environment;

/**
 * Paths on the external storage. Each ends in "/", so file names are appended directly.
 */
public class Constants {

	public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	/** Downloaded showcase files and the share logo. One level under SDCARD, so mkdir makes it. */
	public static final String DOWNLOADPATH = SDCARD + "cynanjingmba/";

	/** Camera and crop output for the portrait. */
	public static final String CACHE_PATH = DOWNLOADPATH + "cache/";
}
