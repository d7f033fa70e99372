/*
 * Covers the app's shell: the splash screen choosing between the welcome guide and the main
 * screen, the guide's page dots and its exit button, the main screen's tab buttons kept in step
 * with the pager, and the confirmed exit. nextScreen is shared with StartApp. The exit test puts
 * NoExit in place around the confirm click, so that ending the process throws instead of stopping
 * the test JVM, and puts the previous security manager back in finally.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Launch, welcome guide, main tabs, exit. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/** Waits for SplashThread's one-second hold and returns the screen it opened. */
	static Intent nextScreen(Activity splash) throws InterruptedException {
		Backend.until(splash::isFinishing);
		// The started intent is taken off the queue, so calling this again on the same splash
		// returns null.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstLaunchOpensWelcomeThenLaterLaunchesOpenMain() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(WelcomePageActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The first launch clears the isFirst flag, which is what sends the next launch to the
		// main screen.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE)
				.getBoolean("isFirst", true));

		Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
	}

	@Test
	public void welcomeDotsFollowThePageAndComeInOpensMain() {
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.ll);
		// The dot of the current page is disabled and the others are enabled, so page 2 re-enables
		// dot 0 and disables dot 2.
		assertFalse(dots.getChildAt(0).isEnabled());
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(2).isEnabled());

		welcome.findViewById(R.id.come_in).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void welcomeFromPersonTabOnlyCloses() {
		// With isToPerson the guide was opened from inside the app, so the button only closes it
		// instead of starting the main screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomePageActivity.class).putExtra("isToPerson", true);
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, intent).setup().get();
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
		welcome.findViewById(R.id.come_in).performClick();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void tabButtonsAndSwipesSelectEachOther() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		assertTrue(main.indexButton.isSelected());

		// Each tab button sets the pager page, and swiping the pager selects the matching button,
		// in both directions.
		main.personButton.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.personButton.isSelected());
		assertFalse(main.indexButton.isSelected());

		pager.setCurrentItem(1);
		assertTrue(main.activityButton.isSelected());
		assertFalse(main.personButton.isSelected());
	}

	@Test
	public void backAsksAndConfirmFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancel only dismisses the dialog and leaves the activity running.
		Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		cancel.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException exitBlocked) {
			// ExitConfirmListener ends the process after finishing; the test JVM stays.
		} finally {
			// Restoring in finally keeps the blocking manager from outliving this test.
			System.setSecurityManager(previous);
		}
		assertTrue(main.isFinishing());
	}

	/** Blocks System.exit so the test JVM outlives ExitConfirmListener. */
	static class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			// Any exit status is refused, so no code under test can end the JVM.
			throw new SecurityException("exit " + status);
		}

		/**
		 * Allowing every other permission lets the test run normally and lets setSecurityManager
		 * put the previous manager back.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}
	}
}
