/*
 * Handles a pick in the activity screen's category popup. It closes the popup, records the
 * category id, and sets a fixed title for row 0 or the category's title otherwise. It then reloads
 * the list.
 */
package com.renraro.cynanjingmba;

import android.view.View;
import android.widget.AdapterView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;

class TaoActivityCategoryClickListener implements AdapterView.OnItemClickListener {
	final TaoActivityActivity activity;
	private final CategoryAdapter categories;
	TaoActivityCategoryClickListener(TaoActivityActivity activity, CategoryAdapter categories) {
		this.activity = activity;
		this.categories = categories;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.categoryPopup.dismiss();
		activity.catId = categories.getCategory(position).getCatid();
		if(position == 0) {
			activity.titlePopupView.setText("淘活动");
		}else {
			activity.titlePopupView.setText(categories.getCategory(position).getTitle());
		}
		activity.loadDataView.initData();
	}

}
