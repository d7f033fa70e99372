/*
 * Configures UserListActivity for the user's sign-ups: rows parsed as TaoActivityInfo from the
 * order address, shown in a TaoActivityAdapter.
 */
package com.renraro.cynanjingmba;

import com.renraro.cynanjingmba.adapter.TaoActivityAdapter;
import com.renraro.cynanjingmba.json.XpathJson;

import java.util.List;

/**
 * The activities the user signed up for, each marked as enrolled.
 */
public class MyOrderActivity extends UserListActivity<TaoActivityAdapter> {

	@Override
	String title() {
		return "我的订单";
	}

	@Override
	TaoActivityAdapter createAdapter() {
		// The flag is set before the adapter reaches the list, so every row, the first page
		// included, is drawn as enrolled.
		TaoActivityAdapter enrolled = new TaoActivityAdapter(this);
		enrolled.setEnrolled(true);
		return enrolled;
	}

	@Override
	String url() {
		return "http://app-server.example/app/activity/myorder";
	}

	@Override
	List<?> rows(String json) {
		return XpathJson.getInstance().getTaoActivityInfos(json);
	}

	@Override
	void clearRows() {
		adapter.clearItems();
	}
}
