/*
 * Opens the detail screen for a tapped entry in the link list. It passes that entry's URL as the
 * link extra and its title as the title extra.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoreLinkItemClickListener implements AdapterView.OnItemClickListener {
	final MoreLinkActivity activity;
	MoreLinkItemClickListener(MoreLinkActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MoreLinkDetailActivity.class);
		// Both extras come from the same adapter row at the tapped position.
		intent.putExtra("link", activity.adapter.getInfo(position).getUrl());
		intent.putExtra("title", activity.adapter.getInfo(position).getTitle());
		activity.startActivity(intent);
	}

}
