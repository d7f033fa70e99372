/*
 * Background thread that copies the bundled logo_share.png asset into the download directory under
 * the same name. Any exception is caught and ignored.
 */
package com.renraro.cynanjingmba;

import com.renraro.cynanjingmba.utils.Constants;
import com.renraro.cynanjingmba.utils.Utils;

class LogoCopyThread extends Thread {
	final MainActivity activity;
	LogoCopyThread(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			Utils.copyFile(activity.getResources().getAssets().open("logo_share.png"), Constants.DOWNLOADPATH + "logo_share.png");
		} catch (Exception e) {
		}
	}
	

}
