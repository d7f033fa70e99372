/*
 * Robolectric tests of login, registration, SMS verification, password changes, profile edits,
 * portrait upload, logout, feedback and the welcome page. The backend is stopped and started again
 * before each test. Login state lives both in the CYNANJING_MBA shared preferences and in
 * MyApplication's userId, and logIn writes both directly so a test can skip the login screen.
 * Static helpers click, type and wait for toasts, and verify walks a whole SMS check, so each test
 * reads as a path through the screens in order.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import backend.BackendServer;

/** The person tab and the accounts, against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The person tab's header text when nobody is logged in; tests compare the username view
	 * against it.
	 */
	static final String LOGGED_OUT = "您还没登陆，点击登陆>";
	/**
	 * Kept so a test can pause and resume the main screen after a child screen finishes, and then
	 * check that the header shows the stored profile.
	 */
	ActivityController<MainActivity> main;

	@Before
	public void freshBackend() throws Exception {
		// Stopping and then starting puts accounts and sent codes back in the backend's initial
		// state, so one test's changes never reach another.
		Backend.stop();
		Backend.start();
	}

	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. The file name must match the one the app writes, or the
		// assertions read an empty file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA", 0);
	}

	static void logIn() {
		// Writes the profile keys and userId without any server call. userid 1 is the account
		// whose uploaded portrait paths are checked later.
		prefs().edit().putString("userid", "1").putString("username", "张明").putString("useremail", "zhang@mba.example")
				.putString("usercompany", "金陵科技").putString("userposition", "总经理")
				.putString("userimage", "/uploads/portrait/1.png").commit();
		MyApplication.getInstance().userId = "1";
	}

	MainActivity personTab() {
		// Builds and resumes MainActivity, switches to the person tab, and runs pending
		// main-looper work so the tab shows its current state.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().personButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		// Fails unless the click started exactly the expected screen, then builds that screen from
		// the same intent so that its extras carry over.
		Intent intent = next(from, id);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks and waits for the toast, then clears it for the next one. */
	static void click(Activity screen, int id, String toast) throws InterruptedException {
		screen.findViewById(id).performClick();
		try {
			// Backend.until polls until the toast appears.
			Backend.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// On timeout this assertion fails showing the toast that actually appeared, which
			// makes the cause readable.
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		// Resetting means a later click that shows the same text must raise a fresh toast.
		ShadowToast.reset();
	}

	/** Verification screen: gets the code the stand-in sent, types it and returns the next screen. */
	static Intent verify(Intent intent, String mobile) throws Exception {
		ActivityController<MsgVerificationActivity> screen = Robolectric.buildActivity(MsgVerificationActivity.class, intent).setup();
		MsgVerificationActivity verification = screen.get();
		type(verification, R.id.et_mobile, mobile);
		click(verification, R.id.tv_get_code, "验证码已经发送");
		// The get-code button stays disabled while its countdown runs.
		assertFalse(verification.getCodeView.isEnabled());
		// Reads the code the backend recorded for this number, so the test never needs to know it
		// in advance.
		type(verification, R.id.et_code, BackendServer.start().store.lastCode(mobile));
		click(verification, R.id.btn_next, "验证成功");
		assertTrue(verification.isFinishing());
		screen.destroy();
		// Returns the intent the verification screen started, which carries the verified mobile on
		// to the next screen.
		return shadowOf(verification).getNextStartedActivity();
	}

	static Intent next(Activity from, int id) {
		// Returns the intent the click started, or null if it started none.
		from.findViewById(id).performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void loginFromPersonTabStoresTheProfileAndTheHeaderFollows() throws Exception {
		MainActivity person = personTab();
		// Logged out at first, since the preferences start empty.
		assertEquals(LOGGED_OUT, text(person, R.id.username));
		// When logged out, item 0 opens login. In the profile test, once logged in, the same item
		// opens DataManagerActivity.
		LoginActivity login = open(person, R.id.rl_user_item_0, LoginActivity.class);
		type(login, R.id.et_username, "13800000001");
		type(login, R.id.et_password, "123456");
		click(login, R.id.bt_login, "登陆成功");
		assertTrue(login.isFinishing());
		// A successful login sets both the in-memory userId and the stored profile.
		assertEquals("1", MyApplication.getInstance().userId);
		assertEquals("金陵科技", prefs().getString("usercompany", null));

		// Pausing and resuming makes the tab show the new profile, and item 6, the logout row,
		// becomes visible.
		main.pause().resume();
		assertEquals("张明", text(person, R.id.username));
		assertEquals(View.VISIBLE, person.findViewById(R.id.rl_user_item_6).getVisibility());
	}

	@Test
	public void loginRefusesEmptyFieldsPendingRefusedAndWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Order matters here: each step fills one more field, so the refusal moves from an empty
		// account to an empty password, then to the account's review state, then to a wrong
		// password.
		click(login, R.id.bt_login, "账号不能为空");
		// The account field accepts a name, which here belongs to a pending account, then an email
		// for a refused account, then a mobile number.
		type(login, R.id.et_username, "王芳");
		click(login, R.id.bt_login, "密码不能为空");
		type(login, R.id.et_password, "123456");
		click(login, R.id.bt_login, "您的账号正在审核中，暂不能登陆");
		type(login, R.id.et_username, "zhao@mba.example");
		click(login, R.id.bt_login, "您的账号未通过审核，不能登陆");
		type(login, R.id.et_username, "13800000001");
		type(login, R.id.et_password, "111111");
		click(login, R.id.bt_login, "账号或密码错误");
		assertFalse(login.isFinishing());
		// No refused attempt stores a userid.
		assertNull(prefs().getString("userid", null));
	}

	@Test
	public void registerFromNumberToCodeToFormToDialog() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A ten-digit number: the SMS service refuses the send and no code is kept.
		ActivityController<MsgVerificationActivity> refused = Robolectric.buildActivity(MsgVerificationActivity.class, next(login, R.id.tv_regist)).setup();
		type(refused.get(), R.id.et_mobile, "1387777665");
		click(refused.get(), R.id.tv_get_code, "发送失败");
		// lastCode returns null when no code was recorded for the number.
		assertNull(BackendServer.start().store.lastCode("1387777665"));
		refused.destroy();
		// verify returns the intent for the registration form, which carries the verified mobile.
		Intent next = verify(next(login, R.id.tv_regist), "13900000009");
		assertEquals("13900000009", next.getStringExtra("mobile"));
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		type(register, R.id.et_pwd, "abcdef");
		type(register, R.id.et_realname, "陈新");
		type(register, R.id.et_email, "chen@mba.example");
		// Password, name and email are already filled, so the company field is the one refused.
		click(register, R.id.bt_register, "所在单位不能为空");
		type(register, R.id.et_company, "紫金资本");
		type(register, R.id.et_job, "分析师");
		register.findViewById(R.id.bt_register).performClick();
		// Waits until the progress dialog gives way to the result dialog.
		Backend.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您的申请已提交成功,审核后即可使用。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the looper lets the dialog's click handler finish the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(register.isFinishing());

		// The new account waits for review.
		type(login, R.id.et_username, "13900000009");
		type(login, R.id.et_password, "abcdef");
		click(login, R.id.bt_login, "您的账号正在审核中，暂不能登陆");
	}

	@Test
	public void verificationStopsEmptyNumberTakenNumberEmptyAndWrongCode() throws Exception {
		// Built with no findPwd extra, the screen checks for registration, so a number that
		// already has an account is refused.
		ActivityController<MsgVerificationActivity> screen = Robolectric.buildActivity(MsgVerificationActivity.class).setup();
		MsgVerificationActivity verification = screen.get();
		click(verification, R.id.tv_get_code, "手机号不能为空");
		// The screen refuses before sending anything, so the button stays enabled.
		assertTrue(verification.getCodeView.isEnabled());
		type(verification, R.id.et_mobile, "13800000002");
		click(verification, R.id.tv_get_code, "用户已存在");
		// A refusal from the server still starts the countdown.
		assertFalse(verification.getCodeView.isEnabled());
		assertTrue(text(verification, R.id.tv_get_code).endsWith("秒后重新获取"));
		// Setting countdown to 1 lets the button re-enable within the wait.
		verification.countdown = 1;
		Backend.until(verification.getCodeView::isEnabled);
		assertEquals("获取验证码", text(verification, R.id.tv_get_code));
		click(verification, R.id.btn_next, "验证码不能为空");
		// A code that was never sent is rejected.
		type(verification, R.id.et_code, "0000");
		click(verification, R.id.btn_next, "无效验证码,请重新获取");
		assertFalse(verification.isFinishing());
		screen.destroy();
	}

	@Test
	public void findPasswordForPassedAccountAndRefusedForPendingOrUnknown() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// 13800000002 is a passed account, so the find-password flow sends it a code.
		Intent next = verify(next(login, R.id.tv_find_pwd), "13800000002");
		FindPwdActivity findPwd = Robolectric.buildActivity(FindPwdActivity.class, next).setup().get();
		click(findPwd, R.id.bt_submit, "新密码不能为空");
		type(findPwd, R.id.et_pwd, "654321");
		type(findPwd, R.id.et_pwd2, "654320");
		click(findPwd, R.id.bt_submit, "两次密码不一样");
		type(findPwd, R.id.et_pwd2, "654321");
		click(findPwd, R.id.bt_submit, "密码已重置");
		assertTrue(findPwd.isFinishing());

		// Pending and unknown numbers are refused when the code is requested. The findPwd extra
		// puts the screen in find-password mode.
		for (String[] refused : new String[][] {{"13800000003", "您的账号正在审核中，暂不能使用找回密码"}, {"13900000008", "用户不存在"}}) {
			ActivityController<MsgVerificationActivity> screen = Robolectric.buildActivity(MsgVerificationActivity.class,
					new Intent().putExtra("findPwd", true)).setup();
			type(screen.get(), R.id.et_mobile, refused[0]);
			click(screen.get(), R.id.tv_get_code, refused[1]);
			screen.destroy();
		}
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
		logIn();
		ChangePwdActivity change = open(personTab(), R.id.rl_user_item_4, ChangePwdActivity.class);
		click(change, R.id.bt_submit, "旧密码不能为空");
		// Matching new passwords let the request reach the server, which checks the old one.
		// 123456 is the password that login accepts in the first test.
		type(change, R.id.et_pwd, "000000");
		type(change, R.id.et_pwd2, "abc123");
		type(change, R.id.et_pwd3, "abc123");
		click(change, R.id.bt_submit, "原密码错误");
		type(change, R.id.et_pwd, "123456");
		click(change, R.id.bt_submit, "修改成功");
		assertTrue(change.isFinishing());
	}

	@Test
	public void myDataShowsTheStoredProfileAndSavesIt() throws Exception {
		logIn();
		MainActivity person = personTab();
		// Once logged in, item 0 opens the profile screen, prefilled from the stored profile.
		DataManagerActivity data = open(person, R.id.rl_user_item_0, DataManagerActivity.class);
		assertEquals("张明", text(data, R.id.et_realname));
		assertEquals("总经理", text(data, R.id.et_job));
		type(data, R.id.et_email, "");
		click(data, R.id.bt_submit, "邮箱不能为空");
		type(data, R.id.et_email, "ming@mba.example");
		type(data, R.id.et_realname, "张小明");
		click(data, R.id.bt_submit, "修改成功");
		assertTrue(data.isFinishing());
		// Saving writes the new values to the preferences, and the header follows after resume.
		assertEquals("ming@mba.example", prefs().getString("useremail", null));
		main.pause().resume();
		assertEquals("张小明", text(person, R.id.username));
	}

	@Test
	public void takenAndPickedPortraitsAreUploadedAndShown() throws Exception {
		logIn();
		// Portrait files go to external storage, so storage is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity person = personTab();
		InputStream image = RuntimeEnvironment.getApplication().getAssets().open("logo_share.png");
		byte[] photo = image.readAllBytes();
		image.close();
		// the last picker ignores the crop extras and only hands back the picked image
		File picked = File.createTempFile("picked", ".jpg");
		Files.write(picked.toPath(), photo);
		// Three uploads are made: from the camera, from the picker, and from a picker that returns
		// a plain file uri. Source 0 reuses the pick button for the third.
		for (int source : new int[] {R.id.ly_take_photo, R.id.ly_pick_photo, 0}) {
			person.findViewById(R.id.person_image).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(source == 0 ? R.id.ly_pick_photo : source).performClick();
			Intent request = shadowOf(person).getNextStartedActivity();
			// The camera and the picker are given an EXTRA_OUTPUT file, so the test writes the
			// photo there itself.
			if (source != 0) {
				Files.write(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
			}
			shadowOf(person).receiveResult(request, Activity.RESULT_OK, new Intent().setData(source == 0 ? Uri.fromFile(picked) : null));
			// Only the camera result is followed by a separate crop request.
			if (source == R.id.ly_take_photo) {
				Intent crop = shadowOf(person).getNextStartedActivity();
				assertEquals("com.android.camera.action.CROP", crop.getAction());
				shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());
			}
			Backend.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		// After three uploads for user 1, the stored path ends in 1-3.jpg.
		assertEquals("/uploads/portrait/1-3.jpg", prefs().getString("userimage", null));
		// The image loader's disk cache holds the shown portrait under the server host plus the
		// stored path, and its bytes must equal the uploaded photo.
		File shown = ImageLoader.getInstance().getDiskCache().get("http://api.example/uploads/portrait/1-3.jpg");
		Backend.until(shown::exists);
		assertArrayEquals(photo, Files.readAllBytes(shown.toPath()));
	}

	@Test
	public void logoutAsksThenClearsTheProfileAndTheHeader() {
		logIn();
		MainActivity person = personTab();
		assertEquals("张明", text(person, R.id.username));
		// Negative comes first, so cancelling keeps userid 1. Positive then logs out and removes
		// it.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			person.findViewById(R.id.rl_user_item_6).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? "1" : null, prefs().getString("userid", null));
		}
		// Logout sets userId to the empty string, not to null.
		assertEquals("", MyApplication.getInstance().userId);
		assertNull(prefs().getString("username", null));
		assertEquals(LOGGED_OUT, text(person, R.id.username));
		assertEquals(View.GONE, person.findViewById(R.id.rl_user_item_6).getVisibility());
	}

	@Test
	public void suggestionCountsItsTextAndIsSent() throws Exception {
		// The feedback screen opens without any login.
		SuggestActivity suggest = open(personTab(), R.id.rl_user_item_5, SuggestActivity.class);
		click(suggest, R.id.tv_regist, "反馈内容不能为空");
		type(suggest, R.id.et_suggest, "希望增加活动日历");
		// The counter shows typed characters over a 300 limit, so the eight characters typed give
		// 8/300.
		assertEquals("8/300", text(suggest, R.id.num));
		click(suggest, R.id.tv_regist, "感谢您的反馈");
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void welcomePageFromThePersonTabClosesBackToIt() {
		WelcomePageActivity welcome = open(personTab(), R.id.rl_user_splash, WelcomePageActivity.class);
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
		welcome.findViewById(R.id.come_in).performClick();
		assertTrue(welcome.isFinishing());
		// Opened from the person tab, it finishes without starting another screen.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
