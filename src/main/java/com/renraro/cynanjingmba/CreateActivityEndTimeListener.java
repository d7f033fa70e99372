/*
 * Time picker callback for the end time. It sets hour and minute on the screen's calendar, which
 * all four date and time pickers share, and shows the formatted end time.
 */
package com.renraro.cynanjingmba;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CreateActivityEndTimeListener implements TimePickerDialog.OnTimeSetListener {
	final CreateActivityActivity activity;
	CreateActivityEndTimeListener(CreateActivityActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // HOUR_OF_DAY takes the picker's 24-hour value directly.
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
        activity.tvEndTime.setText(activity.timeFormat.format(activity.calendar.getTime()));
    }

}
