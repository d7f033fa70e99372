/*
 * Drives the screens where a logged-in user creates and reviews their own content, running each
 * flow against the Backend server and checking what the matching "my" list shows afterwards. Each
 * test fills in a form, clicks submit or draft and goes on once the form activity is finishing. It
 * then opens the list activity and reads rows straight from its adapter. The @Before step resets
 * the Backend and writes the login into shared preferences and MyApplication, so every test starts
 * from the same seeded data as user 2. The helpers at the end set text, confirm picker dialogs and
 * read row labels without any layout pass.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own activities, drafts, supply posts and sign-ups, logged in as 李华 (user 2). */
@RunWith(RobolectricTestRunner.class)
public class OwnContentTest {

	/**
	 * Runs before every test, so each test sees only the seeded records and never the posts made
	 * by an earlier test.
	 */
	@Before
	public void freshStoreAndLogin() throws Exception {
		// Stopping before starting resets the Backend's data, which is why ids such as "4" for the
		// first new activity hold in every test.
		Backend.stop();
		Backend.start();
		// commit() writes synchronously, so the activities built next already read the login.
		RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).edit()
				.putString("userid", "2").putString("username", "李华").putString("usercompany", "江南咨询")
				.putString("useremail", "li@mba.example").putString("userimage", "")
				.putString("usermobile", "13800000002").putString("userposition", "合伙人").commit();
		// The user id is also set on the application object, because screens may read it there
		// rather than from the preferences.
		MyApplication.getInstance().userId = "2";
	}

	@Test
	public void publishedActivityAppearsPendingInMyActivitiesAndOpensItsDetail() throws Exception {
		// The picker months start at 0, so (2030, 2, 5) is shown as 2030-03-05, as the assertion
		// after the pickers checks.
		CreateActivityActivity create = Robolectric.buildActivity(CreateActivityActivity.class).setup().get();
		type(create, R.id.et_title, "读书会");
		type(create, R.id.et_address, "图书馆");
		pick(create, R.id.tv_start_date, 2030, 2, 5);
		pick(create, R.id.tv_start_time, 14, 30);
		pick(create, R.id.tv_end_date, 2030, 2, 5);
		pick(create, R.id.tv_end_time, 17, 0);
		assertEquals("2030-03-05 14:30", text(create, R.id.tv_start_date) + " " + text(create, R.id.tv_start_time));
		type(create, R.id.et_contact, "李华");
		type(create, R.id.et_phone, "13800000002");
		type(create, R.id.et_content, "共读一本书。");
		create.findViewById(R.id.bt_submit).performClick();
		// Submitting calls the server, so the toast is only checked once the form is finishing.
		Backend.until(create::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		MyActivityActivity mine = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
		// Two rows are expected: the seeded activity that has already passed review, and the new
		// one, which the list puts first.
		Backend.until(() -> mine.adapter.getCount() == 2);
		View row = row(mine.adapter, 0);
		assertEquals("读书会", text(row, R.id.supply_title));
		assertEquals("待审核", text(row, R.id.supply_state));
		assertEquals("数字化转型讲座", text(row(mine.adapter, 1), R.id.supply_title));
		assertEquals("已通过", text(row(mine.adapter, 1), R.id.supply_state));

		// Tapping the row opens the detail of the new record; the id "4" follows the seeded
		// records, and isPass is false because the activity still awaits review.
		row.findViewById(R.id.layout).performClick();
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(TaoActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("id"));
		assertFalse(detail.getBooleanExtra("isPass", true));
	}

	@Test
	public void savedDraftReopensFilledInAndSavingAgainUpdatesIt() throws Exception {
		// Only the title, place and start are set, so the draft is saved with the end date still
		// empty.
		CreateActivityActivity create = Robolectric.buildActivity(CreateActivityActivity.class).setup().get();
		type(create, R.id.et_title, "秋游");
		type(create, R.id.et_address, "紫金山");
		pick(create, R.id.tv_start_date, 2030, 9, 1);
		pick(create, R.id.tv_start_time, 9, 0);
		create.findViewById(R.id.bt_draft).performClick();
		Backend.until(create::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		ActivityController<DraftActivity> controller = Robolectric.buildActivity(DraftActivity.class).setup();
		DraftActivity drafts = controller.get();
		Backend.until(() -> drafts.adapter.getCount() == 1);
		// Tapping the draft row starts CreateActivityActivity with an intent that the next line
		// reuses to build the edit screen.
		row(drafts.adapter, 0).findViewById(R.id.layout).performClick();
		Intent reopen = shadowOf(drafts).getNextStartedActivity();
		CreateActivityActivity edit = Robolectric.buildActivity(CreateActivityActivity.class, reopen).setup().get();
		assertEquals("秋游", text(edit, R.id.et_title));
		assertEquals("紫金山", text(edit, R.id.et_address));
		// Month 9 from the picker comes back as October, and the time as zero-padded 09:00.
		assertEquals("2030-10-01", text(edit, R.id.tv_start_date));
		assertEquals("09:00", text(edit, R.id.tv_start_time));
		// The end date was never picked, so it stays empty instead of being filled with a default.
		assertEquals("", text(edit, R.id.tv_end_date));

		type(edit, R.id.et_title, "秋游紫金山");
		edit.findViewById(R.id.bt_draft).performClick();
		Backend.until(edit::isFinishing);
		// Restarting the list activity makes it load again; a single row with the new title shows
		// that saving the reopened draft updated the draft rather than adding a second one.
		controller.pause().stop().restart();
		Backend.until(() -> drafts.adapter.getCount() == 1
				&& "秋游紫金山".equals(text(row(drafts.adapter, 0), R.id.supply_title)));
	}

	@Test
	public void emptyRequiredFieldsStopWithTheirMessage() throws Exception {
		CreateActivityActivity create = Robolectric.buildActivity(CreateActivityActivity.class).setup().get();
		// The fields are checked in a fixed order, so each click reports only the first empty
		// field: title, then place, then start date.
		create.findViewById(R.id.bt_draft).performClick();
		assertEquals("活动标题不能为空", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_title, "读书会");
		create.findViewById(R.id.bt_submit).performClick();
		assertEquals("活动地点不能为空", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_address, "图书馆");
		create.findViewById(R.id.bt_submit).performClick();
		assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());

		// The supply form checks the contact before anything else that is still empty once the
		// title is set.
		CreateSupplyActivity supply = Robolectric.buildActivity(CreateSupplyActivity.class).setup().get();
		type(supply, R.id.et_title, "会议室出租");
		supply.findViewById(R.id.bt_submit).performClick();
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
		// The sleep and idle let any delayed work run before checking that neither form closed
		// after its failed check.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(create.isFinishing() || supply.isFinishing());
	}

	@Test
	public void supplyPostAppearsPendingInMySupplies() throws Exception {
		CreateSupplyActivity create = Robolectric.buildActivity(CreateSupplyActivity.class).setup().get();
		type(create, R.id.et_title, "会议室出租");
		type(create, R.id.et_contact, "李女士");
		type(create, R.id.et_phone, "13800000002");
		type(create, R.id.et_content, "可容纳三十人。");
		create.findViewById(R.id.bt_submit).performClick();
		Backend.until(create::isFinishing);
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

		MySupplyActivity mine = Robolectric.buildActivity(MySupplyActivity.class).setup().get();
		// Three rows are expected: the new post first, which is pending, then the two seeded
		// posts.
		Backend.until(() -> mine.adapter.getCount() == 3);
		assertEquals("会议室出租", text(row(mine.adapter, 0), R.id.supply_title));
		assertEquals("待审核", text(row(mine.adapter, 0), R.id.supply_state));
		assertEquals("寻找软件外包团队", text(row(mine.adapter, 1), R.id.supply_title));
		assertEquals("已通过", text(row(mine.adapter, 1), R.id.supply_state));
	}

	@Test
	public void signUpAppearsEnrolledInMyOrders() throws Exception {
		// An activity far ahead, so its row shows the sign-up state rather than 已过期 whatever the date.
		RequestParams ahead = new RequestParams();
		// The activity is posted as user 1, so it is not one of user 2's own activities, and it
		// starts far ahead so its row never shows as expired.
		ahead.put("userid", "1");
		ahead.put("title", "校友年会");
		ahead.put("image", "/uploads/activity/3.png");
		ahead.put("starttime", "2030-01-01 18:00");
		HttpRequest.request(RuntimeEnvironment.getApplication(), "http://server.example/app/activity/addact", "POST", ahead);
		// The posted activity gets id "4", so the detail is opened for it with isPass true, which
		// allows signing up.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TaoActivityDetailActivity.class)
				.putExtra("id", "4").putExtra("actTitle", "校友年会").putExtra("isPass", true);
		TaoActivityDetailActivity detail = Robolectric.buildActivity(TaoActivityDetailActivity.class, open).setup().get();
		detail.findViewById(R.id.iv_order).performClick();
		// The sign-up call runs in the background, so the test waits for the success toast instead
		// of checking it at once.
		Backend.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The seeded sign-up comes first and the new one second, and the new one shows the
		// enrolled state.
		Backend.until(() -> orders.adapter.getCount() == 2);
		assertEquals("创业沙龙", text(row(orders.adapter, 0), R.id.title));
		assertEquals("校友年会", text(row(orders.adapter, 1), R.id.title));
		assertEquals("已报名", text(row(orders.adapter, 1), R.id.activity_state));
	}

	/**
	 * The text is set directly on the field, so no key events or text watchers beyond setText are
	 * involved.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the field, sets the picker it opens (year, month from 0, day; or hour, minute) and confirms. */
	private static void pick(Activity activity, int id, int... values) {
		// The click opens a date or time picker; the latest dialog is taken to be that picker.
		activity.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Three values mean a date (year, month from 0, day) and two mean a time (hour, minute);
		// the dialog type picks which are used.
		if (dialog instanceof DatePickerDialog) {
			((DatePickerDialog) dialog).updateDate(values[0], values[1], values[2]);
		} else {
			((TimePickerDialog) dialog).updateTime(values[0], values[1]);
		}
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the picker's listener, so the field shows the chosen value
		// when pick returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(BaseAdapter adapter, int position) {
		// A null convertView and parent make the adapter build a fresh row each time, so the row
		// reflects the adapter's current data.
		return adapter.getView(position, null, null);
	}

	private static String text(Activity activity, int id) {
		// Reads the label of a view in the activity's own layout.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a label inside a row built by row(), which is not attached to any activity.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
