/*
 * Keeps the main screen's tab bar in step with its pager. Selecting page 0, 1 or 2 highlights the
 * index, activity or person tab; any other page leaves the tabs unchanged.
 */
package com.renraro.cynanjingmba;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		if(position == 0) {
			activity.selectTab(activity.indexButton);
		}else if(position == 1) {
			activity.selectTab(activity.activityButton);
		}else if(position == 2) {
			activity.selectTab(activity.personButton);
		}
	}
	/**
	 * Scroll offsets and scroll state changes need no tab update.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
