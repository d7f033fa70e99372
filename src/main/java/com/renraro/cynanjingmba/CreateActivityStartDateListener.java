/*
 * Date picker callback for the form's start date. It writes year, month and day into the screen's
 * single calendar and shows the formatted date in the start-date field.
 */
package com.renraro.cynanjingmba;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class CreateActivityStartDateListener implements DatePickerDialog.OnDateSetListener {
	final CreateActivityActivity activity;
	CreateActivityStartDateListener(CreateActivityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is already zero-based like Calendar.MONTH, so it is stored unchanged.
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.tvStartDate.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}

}
