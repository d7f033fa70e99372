package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * The user's own data; SetUserInfoTask finishes it after saving.
 */
public class DataManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_manager);
	}
}
