package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * The activities the user created.
 */
public class MyActivityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
	}
}
