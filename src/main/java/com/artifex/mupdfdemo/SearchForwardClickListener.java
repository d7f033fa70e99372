/*
 * Runs the activity's search forward, from the shown page or from the page after the last hit.
 */
package com.artifex.mupdfdemo;

import android.view.View;

class SearchForwardClickListener implements View.OnClickListener {

	final MuPDFActivity activity;

	SearchForwardClickListener(MuPDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.search(1);
	}
}
