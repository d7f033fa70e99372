/*
 * Handles a confirmed logout by erasing the stored user fields, emptying the application's user id
 * and redrawing the person screen as logged out.
 */
package com.renraro.cynanjingmba.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.renraro.cynanjingmba.MyApplication;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final PersonFragment personFragment;
	LogoutClickListener(PersonFragment personfragment){
	    personFragment=personfragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = personFragment.preferences.edit();
		editor.remove("userid");
		editor.remove("username");
		editor.remove("usercompany");
		editor.remove("useremail");
		editor.remove("userimage");
		editor.remove("usermobile");
		editor.remove("userposition");
		editor.commit();
		// An empty userId is what updateUserInfo and the login checks in PersonFragment test, so
		// this, not the preferences, ends the session.
		MyApplication.getInstance().userId = "";
		personFragment.updateUserInfo();
	}
}
