/*
 * Opens TaoActivityDetailActivity for a tapped row, passing the id, the title and an isPass flag.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.cynanjingmba.TaoActivityDetailActivity;
import com.renraro.cynanjingmba.model.TaoActivityInfo;

//供应点击listener
class SupplyClickListener implements View.OnClickListener {
	private final TaoActivityInfo activityInfo;
	final SupplyAdapter adapter;

	SupplyClickListener(SupplyAdapter adapter, TaoActivityInfo activityInfo) {
		this.adapter = adapter;
		this.activityInfo = activityInfo;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.context, TaoActivityDetailActivity.class);
		intent.putExtra("id", activityInfo.getId());
		intent.putExtra("actTitle", activityInfo.getTitle());
		boolean isPass;
		// Only an ispass of 1 gives true; pending (0), not passed (-1) and any other value give
		// false.
		if (activityInfo.getIspass() == 1) {
			isPass = true;
		} else {
			isPass = false;
		}
		intent.putExtra("isPass", isPass);
		adapter.context.startActivity(intent);
	}
}
