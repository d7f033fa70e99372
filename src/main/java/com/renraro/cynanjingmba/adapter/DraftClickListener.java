/*
 * Opens CreateActivityActivity for a tapped draft, passing the whole TaoActivityInfo under the
 * "activityInfo" extra.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.cynanjingmba.CreateActivityActivity;
import com.renraro.cynanjingmba.model.TaoActivityInfo;

//草稿箱点击listener
class DraftClickListener implements View.OnClickListener {
	private final TaoActivityInfo activityInfo;
	final DraftAdapter adapter;

	DraftClickListener(DraftAdapter adapter, TaoActivityInfo activityInfo) {
		this.adapter = adapter;
		this.activityInfo = activityInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CreateActivityActivity.class);
		// The key must match the one the receiving activity reads.
		intent.putExtra("activityInfo", activityInfo);
		adapter.context.startActivity(intent);
	}
}
