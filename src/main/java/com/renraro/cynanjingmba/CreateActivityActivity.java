/*
 * Collects an activity's fields, checks them according to whether the user saves a draft or
 * publishes, and sends them in one request through CreateActivityTask with isdraft set to match.
 * Start and end times are shown as separate date and time texts taken from the shared calendar,
 * and the request joins each pair back into one value. When a draft arrives, its id goes with the
 * request, and its stored times fill the four texts only if they were ever set.
 */
package com.renraro.cynanjingmba;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.model.TaoActivityInfo;
import com.renraro.cynanjingmba.task.CreateActivityTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * New activity form; the date and time pickers write into one calendar and show it in the four
 * text views. CreateActivityTask finishes it after saving or publishing. Opened with a draft in
 * the "activityInfo" extra, it shows that draft and saving or publishing updates it.
 */
public class CreateActivityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by all four pickers, so each picker opens at the last value picked, whether that was
	 * a start or an end.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Used both for picked values and for draft times; the texts they produce are sent as they
	 * are.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	TextView tvStartDate, tvStartTime, tvEndDate, tvEndTime;
	private EditText titleEdit, addressEdit, contactEdit, phoneEdit, contentEdit;
	/** The draft being edited; null for a new activity. */
	private TaoActivityInfo draft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_activity_layout);
		initViews();
		// An absent extra gives null, which is the new-activity case.
		draft = (TaoActivityInfo) getIntent().getSerializableExtra("activityInfo");
		if (draft != null) {
			showDraft();
		}
	}

	private void initViews() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("创建活动");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		titleEdit = (EditText) findViewById(R.id.et_title);
		addressEdit = (EditText) findViewById(R.id.et_address);
		contactEdit = (EditText) findViewById(R.id.et_contact);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		contentEdit = (EditText) findViewById(R.id.et_content);
		tvStartDate = (TextView) findViewById(R.id.tv_start_date);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvStartDate.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		findViewById(R.id.bt_draft).setOnClickListener(this);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	/** Times of 0 were never picked and stay empty. */
	private void showDraft() {
		titleEdit.setText(draft.getTitle());
		addressEdit.setText(draft.getAddress());
		contactEdit.setText(draft.getContact());
		phoneEdit.setText(draft.getPhone());
		contentEdit.setText(draft.getContent());
		if (draft.getStarttime() > 0) {
			// Draft times are in seconds; multiplying by 1000 gives the milliseconds the formatter
			// expects, so 90 becomes 90000.
			tvStartDate.setText(dateFormat.format(draft.getStarttime() * 1000L));
			tvStartTime.setText(timeFormat.format(draft.getStarttime() * 1000L));
		}
		if (draft.getEndtime() > 0) {
			tvEndDate.setText(dateFormat.format(draft.getEndtime() * 1000L));
			tvEndTime.setText(timeFormat.format(draft.getEndtime() * 1000L));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_start_date:
			new DatePickerDialog(this, new CreateActivityStartDateListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_start_time:
			// The 24-hour flag on the time pickers matches the HH:mm pattern.
			new TimePickerDialog(this, new CreateActivityStartTimeListener(this), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true).show();
			break;
		case R.id.tv_end_date:
			new DatePickerDialog(this, new CreateActivityEndDateListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_end_time:
			new TimePickerDialog(this, new CreateActivityEndTimeListener(this), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true).show();
			break;
		case R.id.bt_draft:
			submit(true);
			break;
		case R.id.bt_submit:
			submit(false);
			break;
		}
	}

	/** A draft needs only its title; publishing needs every field, checked in screen order. */
	private void submit(boolean saveMode) {
		// The title is required in both modes.
		if (missing(titleEdit, "活动标题不能为空")) {
			return;
		}
		// Short-circuit || stops at the first empty field, so only one message shows at a time.
		if (!saveMode && (missing(addressEdit, "活动地点不能为空") || missing(tvStartDate, "请选择开始日期")
				|| missing(tvStartTime, "请选择开始时间") || missing(tvEndDate, "请选择结束日期")
				|| missing(tvEndTime, "请选择结束时间") || missing(contactEdit, "联系人不能为空")
				|| missing(phoneEdit, "联系电话不能为空") || missing(contentEdit, "活动内容不能为空"))) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userid", MyApplication.getInstance().userId);
		if (draft != null) {
			// Only an edited draft sends its id; a new activity sends none.
			params.put("id", draft.getId());
		}
		params.put("title", titleEdit.getText().toString());
		params.put("address", addressEdit.getText().toString());
		// A time goes only with its date, as "yyyy-MM-dd HH:mm".
		if (tvStartDate.length() > 0 && tvStartTime.length() > 0) {
			// Half a pair is dropped: a date without a time sends no start time at all.
			params.put("starttime", tvStartDate.getText() + " " + tvStartTime.getText());
		}
		if (tvEndDate.length() > 0 && tvEndTime.length() > 0) {
			params.put("endtime", tvEndDate.getText() + " " + tvEndTime.getText());
		}
		params.put("contact", contactEdit.getText().toString());
		params.put("phone", phoneEdit.getText().toString());
		params.put("content", contentEdit.getText().toString());
		// "1" marks a saved draft and "0" a published activity.
		params.put("isdraft", saveMode ? "1" : "0");
		// The task also gets the mode, and the request is sent asynchronously, so this screen
		// stays open until the task ends it.
		new CreateActivityTask(this, saveMode).execute(params);
	}

	/** Shows the message when the field is empty. */
	private boolean missing(TextView field, String message) {
		// Takes a TextView, so the same check covers the edit fields and the four picker texts;
		// isEmpty treats null and empty text alike.
		if (TextUtils.isEmpty(field.getText())) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
