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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.popupWindow.dismiss();
		activity.categoryId = categories.getCategory(arg2).getCatid();
		activity.titlePopup.setText(categories.getCategory(arg2).getTitle());
		// Only position 0 shows the banner header; removing it first keeps it from being added
		// twice.
		if(arg2 == 0) {
			activity.listView.removeHeaderView(activity.bannerView);
			activity.listView.addHeaderView(activity.bannerView);
		}else {
			activity.listView.removeHeaderView(activity.bannerView);
		}

		// Reloads with the categoryId set above.
		activity.loadDataView.initData();
	}

}
