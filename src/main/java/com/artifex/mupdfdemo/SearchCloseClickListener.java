/*
 * Click handler that leaves search mode by calling the activity's searchModeOff.
 */
package com.artifex.mupdfdemo;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

	final MuPDFActivity activity;
	
	SearchCloseClickListener(MuPDFActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchModeOff();
	}

}
