/*
 * Background thread that downloads the update package from the version's Android URL. It saves the
 * file to the main screen's apk path and name, which it reaches through the confirm listener, and
 * only prints an IOException.
 */
package com.renraro.cynanjingmba;

import com.renraro.cynanjingmba.model.VersionInfo;

import java.io.IOException;

class DownloadApkThread extends Thread {
	final UpdateConfirmListener listener;
	private final VersionInfo info;
	DownloadApkThread(UpdateConfirmListener listener, VersionInfo info) {
		this.listener = listener;
		this.info = info;
	}
	@Override
	public void run() {
		super.run();
		try {
			listener.activity.downloadFile(info.getAndroUrl(), listener.activity.apkPath, listener.activity.apkName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
