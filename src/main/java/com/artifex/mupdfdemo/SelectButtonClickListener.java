/*
 * Routes touches on the reader view into selection drags and switches the top bar to its selection
 * child, index 2.
 */
package com.artifex.mupdfdemo;

import android.view.View;

/**
 * Enters text selection mode and shows the selection bar.
 */
class SelectButtonClickListener implements View.OnClickListener {

	final MuPDFActivity activity;

	SelectButtonClickListener(MuPDFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mDocView.setSelectionMode(true);
		activity.mTopBarSwitcher.setDisplayedChild(2);
	}
}
