/*
 * Static helpers for network and storage checks, stream copying, image uri paths and the installed
 * version code. copy moves data through a 4096-byte buffer, and both copyFile here and
 * ACache.getAsString build on it.
 */
package com.renraro.cynanjingmba.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/** True when a network connection is up. */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, hence the null check
		// before isConnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the external storage is mounted. */
	public static boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Writes the stream to the file at path, creating its directories, and closes the stream. */
	public static void copyFile(InputStream in, String path) throws IOException {
		File file = new File(path);
		// getParentFile is null for a path with no directory part, so path must include a
		// directory.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		copy(in, out);
		out.close();
		in.close();
	}

	/** Copies the stream to the end; closes neither. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		// read returns -1 at end of stream and may fill fewer than 4096 bytes, so only count bytes
		// are written each time.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	/** The file path of a file:// uri, or the DATA column of a content:// image uri. */
	public static String getPicPathFromUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Only the DATA column is queried. A null cursor or an empty result leaves path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
