/*
 * Binds supply items into rows that show a title, a formatted creation date and, when showAudit is
 * on, a review-state label. Items come in through addItems and are cleared by clearItems. Each row
 * gets a SupplyClickListener2 for its item.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.SupplyInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class SupplyAdapter2 extends BaseItemAdapter {

	private LayoutInflater inflater = null;
	private SimpleDateFormat dateFormat;
	/**
	 * Applies to all rows at once. The setter does not refresh the list, so rows already bound
	 * keep their old label until they are rebound.
	 */
	private boolean showAudit;
	
	public SupplyAdapter2(Context context) {
		this.inflater = LayoutInflater.from(context);
		// Formats as year, month and day followed by Chinese unit characters, using the device's
		// default locale.
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		this.context = context;
	}
	
	public boolean getShowAudit() {
		return showAudit;
	}

	public void setShowAudit(boolean showAudit) {
		this.showAudit = showAudit;
	}


	@Override
	public void addItems(List<Object> data, boolean isUpdate) {
		items.addAll(data);
		if (isUpdate)
			notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.supply_item, parent,false);
			holder = new ViewHolder();
			
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.title = (TextView) convertView.findViewById(R.id.supply_title);
			holder.date = (TextView) convertView.findViewById(R.id.supply_date);
			holder.state = (TextView)convertView.findViewById(R.id.supply_state);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			SupplyInfo supply = (SupplyInfo) items.get(position);
			holder.title.setText(supply.getTitle());
			// The creation time is treated as seconds. Multiplying by 1000L gives a long
			// millisecond count, which DateFormat.format accepts as a Number; for example, 1500
			// becomes 1500000.
			holder.date.setText(dateFormat.format(supply.getCtime()*1000L));
			// Every branch sets the state view's visibility, so a recycled row never keeps a label
			// from its previous item. An ispass of 0, 1 or -1 maps to pending, passed or not
			// passed, and any other value hides the label.
			if(getShowAudit()){
				if(supply.getIspass()==0){
					holder.state.setText("待审核");
					holder.state.setVisibility(View.VISIBLE);
				}else if(supply.getIspass()==1){
					holder.state.setText("已通过");
					holder.state.setVisibility(View.VISIBLE);
				}else if(supply.getIspass()==-1){
					holder.state.setText("未通过");
					holder.state.setVisibility(View.VISIBLE);
				}else{
					holder.state.setVisibility(View.GONE);
				}
			}else{
				holder.state.setVisibility(View.GONE);
			}
			holder.layout.setOnClickListener(new SupplyClickListener2(this, supply));
		} catch  (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView title;
		TextView date;
		TextView state;
	}
}
