/*
 * Lists submitted TaoActivityInfo items with their title, creation date and review state, and
 * opens TaoActivityDetailActivity when a row is tapped. The item list handling matches
 * DraftAdapter: addItems appends and refreshes only on request, and clear empties and refreshes.
 * Each bind sets the state label from getIspass and attaches a new SupplyClickListener.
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

public class SupplyAdapter extends BaseItemAdapter {

	private LayoutInflater inflater = null;
	private SimpleDateFormat dateFormat;

	public SupplyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		this.context = context;
	}

	@Override
	public void addItems(List<Object> itemList, boolean isInsertHead) {
		// A null list throws NullPointerException, as there is no null check here.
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.supply_item, parent, false);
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
			// Seconds are turned into milliseconds; the long literal keeps the product from
			// overflowing int.
			holder.dateView.setText(dateFormat.format(activityInfo.getCtime() * 1000L));
			// 0 shows pending review, 1 shows passed and -1 shows not passed.
			if (activityInfo.getIspass() == 0) {
				holder.stateView.setText("待审核");
				holder.stateView.setVisibility(View.VISIBLE);
			} else if (activityInfo.getIspass() == 1) {
				holder.stateView.setText("已通过");
				holder.stateView.setVisibility(View.VISIBLE);
			} else if (activityInfo.getIspass() == -1) {
				holder.stateView.setText("未通过");
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				// Any other value hides the label, so a recycled row does not keep an old state.
				holder.stateView.setVisibility(View.GONE);
			}
			// Replaced on every bind, so a recycled row opens its current activity.
			holder.layout.setOnClickListener(new SupplyClickListener(SupplyAdapter.this, activityInfo));
		} catch (Exception e) {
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
