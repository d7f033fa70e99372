/*
 * Binds notices into rows that show the title, director, apply time, accept text and contact, and
 * reuses row views through a tagged holder. Items arrive through addItems and are emptied by
 * clearItems. Each bound row gets a NoticeClickListener holding its notice, which opens the detail
 * screen.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.Notice;

import java.util.List;

public class NoticeAdapter extends BaseItemAdapter {
	private LayoutInflater inflater = null;

	public NoticeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public void addItems(List<Object> data, boolean isUpdate) {
		items.addAll(data);
		// Appending with isUpdate false leaves the list as it was on screen until the caller
		// notifies it.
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
		// The position serves as the id, so ids name slots in the list rather than particular
		// notices.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.notice, parent,false);
			holder = new ViewHolder();
			
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.director = (TextView) convertView.findViewById(R.id.director);
			holder.applyTime = (TextView) convertView.findViewById(R.id.applytime);
			holder.accept = (TextView)convertView.findViewById(R.id.accept);
			holder.contact = (TextView)convertView.findViewById(R.id.contact);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five text fields are set on every bind, so a recycled row keeps nothing from its
		// last notice. A failed cast or lookup is printed, and the view is returned as it stands.
		try {
			Notice notice = (Notice) items.get(position);
			holder.director.setText(notice.getDirector());
			holder.title.setText(notice.getTitle());
			holder.applyTime.setText(notice.getApplytime());
			holder.accept.setText(notice.getAccept());
			holder.contact.setText(notice.getContact());
			holder.layout.setOnClickListener(new NoticeClickListener(this, notice));
		} catch  (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView director;
		TextView applyTime;
		TextView accept;
		TextView contact;
		TextView title;
	}
}
