/*
 * Dialog button callback that holds the main screen; its click performs no action of its own.
 */
package com.renraro.cynanjingmba;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
