/*
 * Runs ChuangyiAdapter.downloadFile on a thread of its own, so the network and file work stay off
 * the caller's thread. Any exception is printed and the thread simply ends.
 */
package com.renraro.cynanjingmba.adapter;

import com.renraro.cynanjingmba.utils.Constants;

/**
 * Downloads a showcase file into DOWNLOADPATH off the main thread; the adapter's handler reports
 * the outcome, so a failure is only logged.
 */
class DownloadThread extends Thread {
	final ChuangyiAdapter adapter;
	private final String url;
	private final String filename;
	DownloadThread(ChuangyiAdapter adapter, String url, String filename) {
		this.adapter = adapter;
		this.url = url;
		this.filename = filename;
	}
	@Override
	public void run() {
		super.run();
		try {
			adapter.downloadFile(url, Constants.DOWNLOADPATH, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
