package com.renraro.cynanjingmba;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Shares the calendar with the other three pickers, so hour and minute keep whatever was set last.
 */
class CreateActivityStartDateListener implements DatePickerDialog.OnDateSetListener {
	final CreateActivityActivity activity;
	CreateActivityStartDateListener(CreateActivityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
        activity.calendar.set(Calendar.YEAR, arg1);
        activity.calendar.set(Calendar.MONTH, arg2);
        activity.calendar.set(Calendar.DAY_OF_MONTH, arg3);
        activity.tvStartDate.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}

}
