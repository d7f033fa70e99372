package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * The page of one link (extras "link" and "title").
 */
public class MoreLinkDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
	}
}
