/*
 * Runs a forward search, search(1), when the keyboard sends the Done action from the search field.
 */
package com.artifex.mupdfdemo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final MuPDFActivity activity;
	
	SearchEditorActionListener(MuPDFActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {

            activity.search(1);
        }
        // Returning false does not consume the action, so the default editor handling still runs.
        return false;
	}

}
