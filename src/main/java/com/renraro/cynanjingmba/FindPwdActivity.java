package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * New password for a verified mobile; FindPwdTask finishes it.
 */
public class FindPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_layout);
	}
}
