/*
 * Fills a UserListActivity with draft rows by asking the activity list endpoint with isdraft set
 * to 1 and parsing each response into activity info objects.
 */
package com.renraro.cynanjingmba;

import com.renraro.cynanjingmba.adapter.DraftAdapter;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;

import java.util.List;

/**
 * The saved activity drafts (DraftAdapter rows). The list is reloaded on coming back, so a draft
 * saved or published from CreateActivityActivity shows as it now is.
 */
public class DraftActivity extends UserListActivity<DraftAdapter> {

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs only when the screen comes back from being stopped, not on its first
		// start.
		loadDataView.initData();
	}

	@Override
	String title() {
		return "草稿箱";
	}

	@Override
	DraftAdapter createAdapter() {
		return new DraftAdapter(this);
	}

	@Override
	String url() {
		return "http://app-server.example/app/activity";
	}

	@Override
	void putFilters(RequestParams params) {
		// This filter is what limits the shared activity list to drafts.
		params.put("isdraft", "1");
	}

	@Override
	List<?> rows(String json) {
		return XpathJson.getInstance().getTaoActivityInfos(json);
	}

	@Override
	void clearRows() {
		adapter.clear();
	}
}
