package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * Login screen; LoginTask finishes it after a successful login.
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}
}
