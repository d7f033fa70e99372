/*
 * Shows a swipeable welcome guide made of three inflated page layouts in a ViewPager, with a row
 * of indicator dots kept in step with the current page. Swiping fires onPageSelected, which moves
 * the disabled dot to the new page. Tapping a dot jumps the pager to that dot's page. The enter
 * button on the last page ends the guide, first opening MainActivity unless the Intent's
 * isToPerson flag is set.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity  extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	LayoutInflater inflater;
	/**
	 * Page order here fixes both the swipe order and the dot order; the last entry must contain
	 * the come_in button.
	 */
	private static final int[] PAGE_LAYOUTS = new int[] {
			R.layout.welcom_01,
			R.layout.welcom_02,
			R.layout.welcom_last};
	private List<View> pageViews;
	private GuidePagerAdapter pagerAdapter;
	private ViewPager viewPager; 
	private Button enterButton;
	// 底部小点图片
	private ImageView[] indicators; 
	private int currentPage;
	View lastPageView;
	private boolean isToPerson;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_page);
		isToPerson = getIntent().getBooleanExtra("isToPerson", false);
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		for (int i = 0; i < PAGE_LAYOUTS.length; i++) {
			// After the loop lastPageView holds the final page, the only one searched for the
			// enter button.
			lastPageView = inflater.inflate(PAGE_LAYOUTS[i], null);
			pageViews.add(lastPageView);
		}
		enterButton = (Button) lastPageView.findViewById(R.id.come_in);
		enterButton.setOnClickListener(this);
 
		viewPager = (ViewPager) findViewById(R.id.viewpager); 
		pagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// 初始化底部小点
		initIndicators();
	}
	private void initIndicators() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		indicators = new ImageView[PAGE_LAYOUTS.length];
		for (int i = 0; i < PAGE_LAYOUTS.length; i++) {
			// Dots are the first children of the ll layout, taken in order, one per page, so that
			// layout needs at least as many ImageViews as there are pages.
			indicators[i] = (ImageView) linearLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}
		currentPage = 0;
		// A disabled dot marks the current page; all the other dots stay enabled and clickable.
		indicators[currentPage].setEnabled(false);
	}
	/**
	 * 设置当前的引导页
	 */
	private void setCurrentIndicator(int position) {
		// Out-of-range positions and the already-current page are ignored. For example, moving
		// from page 0 to page 2 disables dot 2, re-enables dot 0 and sets currentPage to 2.
		if (position < 0 || position > PAGE_LAYOUTS.length - 1 || currentPage == position) {
			return;
		}
		indicators[position].setEnabled(false);
		indicators[currentPage].setEnabled(true);
		currentPage = position;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		setCurrentIndicator(position);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.come_in:
			// With isToPerson set, the guide only finishes and returns to whichever screen opened
			// it.
			if(!isToPerson){
				startActivity(new Intent(this, MainActivity.class)); 
			}
			finish(); 
			break;

		default:
			// A dot carries its page number as its tag.
			viewPager.setCurrentItem((Integer) v.getTag());
			break;
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Pages are removed by position from the shared list, the same views that instantiateItem
		 * added, so each view is reused rather than inflated again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));			
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);

			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; the pages are rebuilt from the layouts each time onCreate
			// runs.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
