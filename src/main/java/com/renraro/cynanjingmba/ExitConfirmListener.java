/*
 * Dialog confirm handler that finishes the main screen and then ends the whole process with status
 * 0.
 */
package com.renraro.cynanjingmba;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();  //退出应用
		System.exit(0);
	}

}
