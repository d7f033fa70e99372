/*
 * Handles a pick in the supply screen's category popup. It closes the popup, stores the category
 * id, then reloads the whole supply list, the user's own entries or a single category.
 */
package com.renraro.cynanjingmba;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;

class SupplyCategoryClickListener implements AdapterView.OnItemClickListener {
	final SupplyActivity activity;
	private final CategoryAdapter categories;
	SupplyCategoryClickListener(SupplyActivity activity, CategoryAdapter categories) {
		this.activity = activity;
		this.categories = categories;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.categoryPopup.dismiss();
		activity.catId = categories.getCategory(position).getCatid();
		// Row 0 restores the fixed screen title and lists all entries.
		if(position == 0) {
			activity.titlePopupView.setText("供需发布");
			activity.isMySupply = false;   //设置为否
			activity.loadDataView.initData();
		}else if(position == 1) {
			if(!TextUtils.isEmpty(MyApplication.getInstance().userId)) {
				activity.isMySupply = true;   //表示刷新我的供需
				activity.loadDataView.initData();  //重新加载我的供需数据
			}else {
				activity.isMySupply = false;   //表示不刷新我的供需
				Toast.makeText(activity, "没有登录", Toast.LENGTH_SHORT).show();
			}
		}else {
			activity.titlePopupView.setText(categories.getCategory(position).getTitle());
			activity.isMySupply = false;
			activity.loadDataView.initData();
		}
	}
	
}
