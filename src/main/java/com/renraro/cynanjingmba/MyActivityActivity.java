/*
 * Fills UserListActivity's template for the activities the user created: a SupplyAdapter, the
 * activity address, and rows parsed as TaoActivityInfo.
 */
package com.renraro.cynanjingmba;

import com.renraro.cynanjingmba.adapter.SupplyAdapter;
import com.renraro.cynanjingmba.json.XpathJson;

import java.util.List;

/**
 * The activities the user created, in any review state; a tap opens the detail.
 */
public class MyActivityActivity extends UserListActivity<SupplyAdapter> {

	@Override
	String title() {
		return "我的活动";
	}

	@Override
	SupplyAdapter createAdapter() {
		return new SupplyAdapter(this);
	}

	@Override
	String url() {
		return "http://app-server.example/app/activity";
	}

	@Override
	List<?> rows(String json) {
		return XpathJson.getInstance().getTaoActivityInfos(json);
	}

	@Override
	void clearRows() {
		// SupplyAdapter empties with clear, where the other user lists use clearItems.
		adapter.clear();
	}
}
