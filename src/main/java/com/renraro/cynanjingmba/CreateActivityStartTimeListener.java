/*
 * Time picker callback for the start time. It sets hour and minute on the calendar shared by all
 * four pickers and shows the formatted start time.
 */
package com.renraro.cynanjingmba;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CreateActivityStartTimeListener implements TimePickerDialog.OnTimeSetListener {
	final CreateActivityActivity activity;
	CreateActivityStartTimeListener(CreateActivityActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // HOUR_OF_DAY takes the picker's 24-hour value directly.
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
        activity.tvStartTime.setText(activity.timeFormat.format(activity.calendar.getTime()));
    }
}
