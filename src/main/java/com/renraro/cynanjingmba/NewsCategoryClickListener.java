/*
 * Handles a pick in the news category popup. It closes the popup, stores the category id and
 * title, shows the banner header only for row 0, and reloads the list.
 */
package com.renraro.cynanjingmba;

import android.view.View;
import android.widget.AdapterView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;

class NewsCategoryClickListener implements AdapterView.OnItemClickListener {
	final NewsActivity activity;
	private final CategoryAdapter categories;
	NewsCategoryClickListener(NewsActivity activity, CategoryAdapter categories) {
		this.activity = activity;
		this.categories = categories;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		activity.categoryId = categories.getCategory(position).getCatid();
		activity.titlePopup.setText(categories.getCategory(position).getTitle());
		if(position == 0) {
			// Removing before adding keeps a repeated pick of row 0 from stacking a second banner
			// header.
			activity.listView.removeHeaderView(activity.bannerView);
			activity.listView.addHeaderView(activity.bannerView);
		}else {
			activity.listView.removeHeaderView(activity.bannerView);
		}

		activity.loadDataView.initData();
	}

}
