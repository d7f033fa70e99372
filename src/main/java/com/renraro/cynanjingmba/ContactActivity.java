/*
 * Builds the page link from the "catid" extra, appended as given; everything else comes from
 * MoreLinkDetailActivity.
 */
package com.renraro.cynanjingmba;

/**
 * The page of one category (extras "title" and "catid"), shown as a link's page is.
 */
public class ContactActivity extends MoreLinkDetailActivity {

	@Override
	String pageUrl() {
		return "http://portal.example/app/index/page?catid=" + getIntent().getStringExtra("catid");
	}
}
