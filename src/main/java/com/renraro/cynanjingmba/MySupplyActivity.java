/*
 * Configures UserListActivity for the user's supply posts: rows parsed as SupplyInfo, shown in a
 * SupplyAdapter2.
 */
package com.renraro.cynanjingmba;

import com.renraro.cynanjingmba.adapter.SupplyAdapter2;
import com.renraro.cynanjingmba.json.XpathJson;

import java.util.List;

/**
 * The user's own supply posts with their review state.
 */
public class MySupplyActivity extends UserListActivity<SupplyAdapter2> {

	@Override
	String title() {
		return "我的供应";
	}

	@Override
	SupplyAdapter2 createAdapter() {
		SupplyAdapter2 audited = new SupplyAdapter2(this);
		// Turned on before the adapter reaches the list, so the audit state shows from the first
		// page.
		audited.setShowAudit(true);
		return audited;
	}

	@Override
	String url() {
		return "http://app-server.example/app/index/supply";
	}

	@Override
	List<?> rows(String json) {
		return XpathJson.getInstance().getSupplyInfos(json);
	}

	@Override
	void clearRows() {
		adapter.clearItems();
	}
}
