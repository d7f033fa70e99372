package com.renraro.cynanjingmba;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int arg0) {
		// Positions 0, 1 and 2 select the index, activity and person tabs; other values change
		// nothing.
		if(arg0 == 0) {
			activity.selectTab(activity.indexButton);
		}else if(arg0 == 1) {
			activity.selectTab(activity.activityButton);
		}else if(arg0 == 2) {
			activity.selectTab(activity.personButton);
		}
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
