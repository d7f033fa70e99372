/*
 * Shows the splash layout, reads isFirst into firstLaunch and starts SplashThread with this
 * activity.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * Launcher screen. SplashThread opens the welcome guide on the first launch and MainActivity
 * afterwards.
 */
public class SplashActivity extends BaseActivity {

	boolean firstLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Defaults to true, so a missing flag counts as a first launch.
		firstLaunch = prefs.getBoolean("isFirst", true);
		new SplashThread(this).start();
	}
}
