/*
 * Runs the app from its splash screen the way a first-time user meets it and prints the visible
 * text of each screen to standard output. The run goes splash, then each guide page, then the
 * come-in button, then the main screen's three tabs. Each step reuses the intent started by the
 * step before, so the screens follow the app's own navigation. The print helpers walk the view
 * tree depth first, skip hidden subtrees and mark which banner picture is shown.
 */
package com.renraro.cynanjingmba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renraro.cynanjingmba.listview.TotiPotentListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (not a test): launches SplashActivity under Robolectric, lets the app run as
 * a user would see it and prints what each screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		Intent next = ShellTest.nextScreen(splash);
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, next).setup().get();
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.viewpager);
		// Each page is set without smooth scrolling and the looper idled, so the pager's scroll
		// offset is already at that page.
		for (int page = 0; page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + welcome.getClass().getSimpleName() + ", page " + (page + 1));
			for (int i = 0; i < guide.getChildCount(); i++) {
				// Only the child whose left edge equals the scroll offset is the page on screen;
				// the pager keeps neighbouring pages laid out too.
				if (guide.getChildAt(i).getLeft() == guide.getScrollX()) {
					print(guide.getChildAt(i), "  ");
				}
			}
		}
		welcome.findViewById(R.id.come_in).performClick();
		System.out.println("  [come_in] clicked");
		next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_focus_indicator_container);
		ListView news = ((TotiPotentListView) main.findViewById(R.id.loaddataview)).getLoadMoreListView();
		// The banner dots and the news list are filled from the server, so printing waits until
		// both have content.
		Backend.until(() -> dots.getChildCount() > 0 && news.getCount() > 0);
		for (View tab : new View[] {main.indexButton, main.activityButton, main.personButton}) {
			tab.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== MainActivity, tab " + ((TextView) tab).getText());
			ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
			// The current page's view is taken from the fragment that the pager's adapter returns
			// for the selected item.
			print(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), "  ");
		}
	}

	static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		// The decor view is the root of the whole window, so title bars are printed as well as
		// content.
		print(screen.getWindow().getDecorView(), "  ");
	}

	/** Prints the text of every visible text view below the given view. */
	static void print(View view, String indent) {
		// A view that is not visible hides its whole subtree, so nothing below it is printed.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == R.id.ll_focus_indicator_container) {
			ViewGroup dots = (ViewGroup) view;
			for (int i = 0; i < dots.getChildCount(); i++) {
				// The dot whose drawable is ic_focus marks the picture shown; for example the
				// second of four dots prints "picture 2 of 4".
				if (HomeTest.drawableOf(dots.getChildAt(i)) == R.drawable.ic_focus) {
					System.out.println(indent + "[banner: picture " + (i + 1) + " of " + dots.getChildCount() + "]");
				}
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		// Children are printed with the same indent, so the output is flat and in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
