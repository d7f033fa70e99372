package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * Where the school is, on the map view bmapView.
 */
public class LocationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
	}
}
