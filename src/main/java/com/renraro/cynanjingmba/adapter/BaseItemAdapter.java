/*
 * Base for list adapters that keep an untyped item list. On its own it reports zero rows and
 * returns no views, so subclasses override counting, lookup and getView. addItems appends to the
 * list and refreshes the list only when the caller asks for it.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renraro.cynanjingmba.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BaseItemAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	protected Context context;
	protected PullToRefreshView refreshView = null;

	protected ArrayList<Object> items = new ArrayList<Object>();

	public BaseItemAdapter() {
	}

	/**
	 * Items are always appended at the end, whatever the flag; null or empty input is ignored.
	 * When isInsertHead is false, the caller must call notifyDataSetChanged itself.
	 */
	public void addItems(List<Object> itemList, boolean isInsertHead) {
		if (itemList != null && itemList.size() > 0) {
			this.items.addAll(itemList);
			if (isInsertHead) {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return null;
	}
}
