/*
 * Splash delay thread that waits one second before navigating. On first launch it clears the
 * isFirst preference and opens the welcome pages; otherwise it opens the main screen. It then
 * finishes the splash screen.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.content.SharedPreferences;

class SplashThread extends Thread{
	final SplashActivity activity;
	SplashThread(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		super.run();
		try {
			sleep(1000);
			if(activity.firstLaunch) {  //首次启动
				// commit saves isFirst as false synchronously, before the welcome screen is
				// started.
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putBoolean("isFirst", false);
				editor.commit();
				Intent intent = new Intent(activity, WelcomePageActivity.class);
				activity.startActivity(intent);
			}else {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
