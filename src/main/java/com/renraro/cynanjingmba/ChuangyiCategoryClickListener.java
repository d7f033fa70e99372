/*
 * Handles a pick in the Chuangyi screen's category popup. It closes the popup, records the chosen
 * category id, updates the title and reloads the list.
 */
package com.renraro.cynanjingmba;

import android.view.View;
import android.widget.AdapterView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;

class ChuangyiCategoryClickListener implements AdapterView.OnItemClickListener {
	final ChuangyiActivity activity;
	private final CategoryAdapter categories;
	ChuangyiCategoryClickListener(ChuangyiActivity activity, CategoryAdapter categories) {
		this.activity = activity;
		this.categories = categories;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		activity.catId = categories.getCategory(position).getCatid();
		// Row 0 shows a fixed screen title; every other row shows its category's own title.
		if(position == 0) {
			activity.titleText.setText("创意橱窗");
		}else {
			activity.titleText.setText(categories.getCategory(position).getTitle());
		}
		// Called last, so the reload starts only after the popup is closed and catId holds the new
		// value.
		activity.listContainer.initData();
	}

}
