/*
 * Shows category titles in a popup list, one text row for each CategoryInfo in the list given at
 * construction.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.CategoryInfo;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	Context context;
	List<CategoryInfo> categories;
	
	public CategoryAdapter(Context context, List<CategoryInfo> categories) {
		this.context = context;
		this.categories = categories;
	}
	
	@Override
	public int getCount() {
		// The list must not be null; its current size is read on each call.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	public CategoryInfo getCategory(int position) {
		return categories.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.popu_layout_item, null);
		((TextView) convertView.findViewById(R.id.popu_textview)).setText(categories.get(position).getTitle());
		return convertView;
	}
}
