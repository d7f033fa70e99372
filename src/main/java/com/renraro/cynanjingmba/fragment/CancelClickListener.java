/*
 * Negative button for the logout confirmation; its empty handler changes nothing and the dialog
 * simply closes.
 */
package com.renraro.cynanjingmba.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final PersonFragment personFragment;
	CancelClickListener(PersonFragment personfragment){
	    personFragment=personfragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
