/*
 * Application object set up once per process. onCreate records the instance for getInstance, loads
 * the saved user id from the CYNANJING_MBA preferences and initialises the image loader.
 */
package com.renraro.cynanjingmba;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the logged-in user id ("" when logged out) and the shared image loader.
 */
public class MyApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MyApplication instance;

	public String userId = "";
	public ImageLoader imageLoader;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		userId = getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).getString("userid", "");
		// The default configuration keeps its disk cache in the app's cache directory.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public int getScreenWidth() {
		// Pixel width taken from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
}
