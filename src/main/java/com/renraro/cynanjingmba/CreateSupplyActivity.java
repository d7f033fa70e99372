package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * New supply post; CreateSupplyTask finishes it after publishing.
 */
public class CreateSupplyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_supply_layout);
	}
}
