package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * The page of one category (extras "title" and "catid").
 */
public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
	}
}
