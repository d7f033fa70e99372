/*
 * When the registration success dialog's button is pressed, finishes the RegisterActivity held as
 * the RegisterTask's context; the which argument is ignored.
 */
package com.renraro.cynanjingmba.task;

import android.content.DialogInterface;

import com.renraro.cynanjingmba.RegisterActivity;

class RegisterDialogClickListener implements DialogInterface.OnClickListener {

	final RegisterTask task;

	RegisterDialogClickListener(RegisterTask registertask) {
		task = registertask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		((RegisterActivity) task.context).finish();
	}

}
