/*
 * Click handler for the backward search button; it calls the activity's search with direction -1.
 */
package com.artifex.mupdfdemo;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

	final MuPDFActivity activity;

    SearchBackClickListener(MuPDFActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void onClick(View v) {
		activity.search(-1);
	}

}
