/*
 * Date picker callback for the form's end date. It writes year, month and day into the screen's
 * single calendar and shows the formatted date in the end-date field.
 */
package com.renraro.cynanjingmba;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class CreateActivityEndDateListener implements DatePickerDialog.OnDateSetListener {
	final CreateActivityActivity activity;
	CreateActivityEndDateListener(CreateActivityActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar is shared with the start pickers, so its hour and minute are whatever was
        // last set.
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.tvEndDate.setText(activity.dateFormat.format(activity.calendar.getTime()));
    }

}
