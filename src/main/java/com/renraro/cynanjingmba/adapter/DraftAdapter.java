/*
 * Lists draft TaoActivityInfo items with their title and creation date, and opens each one in
 * CreateActivityActivity when its row is tapped. Items live in the base-class list; addItems
 * appends them and refreshes only on request, and clear empties the list and refreshes.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.TaoActivityInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class DraftAdapter extends BaseItemAdapter {

	private LayoutInflater inflater = null;
	private SimpleDateFormat dateFormat;

	public DraftAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Year, month and day joined by unit characters, in the default locale and time zone.
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		this.context = context;
	}

	@Override
	public void addItems(List<Object> itemList, boolean isInsertHead) {
		// No null check, unlike the base version: a null list throws NullPointerException.
		this.items.addAll(itemList);
		if (isInsertHead) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.draft_item, parent, false);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.supply_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.supply_date);
			holder.stateView = (TextView) convertView.findViewById(R.id.supply_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			final TaoActivityInfo activityInfo = (TaoActivityInfo) items.get(position);
			holder.titleView.setText(activityInfo.getTitle());
			// getCtime is treated as seconds; the long literal makes the product long, so
			// 1,500,000,000 s becomes 1,500,000,000,000 ms with no int overflow.
			holder.dateView.setText(dateFormat.format(activityInfo.getCtime() * 1000L));
			// The listener goes on the whole row layout and is replaced on each bind, so a
			// recycled row opens its current draft.
			holder.layout.setOnClickListener(new DraftClickListener(DraftAdapter.this, activityInfo));
		} catch (Exception e) {
			// A bad item, such as one that is not a TaoActivityInfo, is printed and the row keeps
			// its earlier content.
			e.printStackTrace();
		}

		return convertView;
	}

	
	static class ViewHolder {
		LinearLayout layout;
		TextView titleView;
		TextView dateView;
		TextView stateView;
	}
}
