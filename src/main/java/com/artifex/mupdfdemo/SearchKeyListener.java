/*
 * Starts a forward search when Enter goes down in the search field; only the key-down event
 * triggers it, not the matching key-up.
 */
package com.artifex.mupdfdemo;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

	final MuPDFActivity activity;
	
	SearchKeyListener(MuPDFActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

            activity.search(1);
        }
        return false;
	}

}
