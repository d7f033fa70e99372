/*
 * Stores each string in a file named after its key and writes and reads it as UTF-8. get makes the
 * directory on every call and returns a new instance over the same files. Errors are printed and
 * swallowed: put loses the value, and getAsString returns null.
 */
package com.renraro.cynanjingmba.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * String cache kept in files under the app's cache dir (cache/ACache), one file per key.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	public void put(String key, String value) {
		try {
			// Overwrites any earlier value under the key. The key becomes a file name, so it must
			// be valid as one.
			OutputStream out = new FileOutputStream(new File(dir, key));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The stored text, or null when nothing is stored under key. */
	public String getAsString(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			Utils.copy(in, text);
			in.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean remove(String key) {
		// Returns false when no file existed or when the delete failed.
		return new File(dir, key).delete();
	}
}
