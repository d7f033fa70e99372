/*
 * Handles a pick in the notice screen's category popup. It closes the popup, saves the chosen
 * category id, sets the popup title and reloads the list.
 */
package com.renraro.cynanjingmba;

import android.view.View;
import android.widget.AdapterView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;

class NoticeCategoryClickListener implements AdapterView.OnItemClickListener {
	final NoticeActivity activity;
	private final CategoryAdapter categories;
	NoticeCategoryClickListener(NoticeActivity activity, CategoryAdapter categories) {
		this.activity = activity;
		this.categories = categories;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		activity.categoryId = categories.getCategory(position).getCatid();
		// Row 0 gets a fixed screen title rather than its category's title.
		if(position == 0) {
			activity.popupTitle.setText("通知公告");
		}else {
			activity.popupTitle.setText(categories.getCategory(position).getTitle());
		}
		// Reloads the list for the categoryId chosen above.
		activity.potentListView.initData();
	}
	
}
