/*
 * Keeps the activity and, on a click, switches it to the search bar with the keyboard raised.
 */
package com.artifex.mupdfdemo;

import android.view.View;

/**
 * Opens the search bar.
 */
class SearchButtonClickListener implements View.OnClickListener {

	final MuPDFActivity activity;

	SearchButtonClickListener(MuPDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchModeOn();
	}
}
