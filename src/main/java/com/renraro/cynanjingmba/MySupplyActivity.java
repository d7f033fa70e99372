package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * The user's own supply posts.
 */
public class MySupplyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
	}
}
