package com.renraro.cynanjingmba;

import android.os.Bundle;

/**
 * The saved activity drafts (DraftAdapter rows).
 */
public class DraftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
	}
}
