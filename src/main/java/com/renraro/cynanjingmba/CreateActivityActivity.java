package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * New activity form; the date and time pickers write into one calendar and show it in the four
 * text views. CreateActivityTask finishes it after saving or publishing.
 */
public class CreateActivityActivity extends BaseActivity {

	Calendar calendar = Calendar.getInstance();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	TextView tvStartDate, tvStartTime, tvEndDate, tvEndTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_activity_layout);
		tvStartDate = (TextView) findViewById(R.id.tv_start_date);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
	}
}
