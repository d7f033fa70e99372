/*
 * Shows a list of link titles. onCreate wires the back button, an empty adapter and a
 * MoreLinkItemClickListener, and only then starts MoreLinkTask, whose result later replaces the
 * adapter's list. Until that result arrives the screen shows no rows.
 */
package com.renraro.cynanjingmba;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.model.MorelinkInfo;
import com.renraro.cynanjingmba.task.MoreLinkTask;

import java.util.ArrayList;

/**
 * List of links; MoreLinkTask hands them over through setLinks and a tap opens the link.
 */
public class MoreLinkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned before MoreLinkTask is started, so a later setLinks call finds it set.
	 */
	LinkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_link);
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("链接");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		adapter = new LinkAdapter(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreLinkItemClickListener(this));
		// Started last, once the adapter and the list exist, so the result always has a place to
		// go.
		new MoreLinkTask(this).execute(new RequestParams());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	public void setLinks(ArrayList<MorelinkInfo> links) {
		// The given list replaces the adapter's own; notifyDataSetChanged then makes the ListView
		// ask getCount and getView again.
		adapter.links = links;
		adapter.notifyDataSetChanged();
	}

	static class LinkAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Starts empty, so getCount returns 0 before setLinks is first called.
		 */
		ArrayList<MorelinkInfo> links = new ArrayList<MorelinkInfo>();

		LinkAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Same as getItem but typed; a position outside the list throws IndexOutOfBoundsException.
		 */
		MorelinkInfo getInfo(int position) {
			return links.get(position);
		}

		@Override
		public int getCount() {
			return links.size();
		}

		@Override
		public Object getItem(int position) {
			return links.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not follow an item when the list is
			// replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the ListView has no recycled view to hand back; a
			// recycled row just gets its text replaced.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.more_link_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.textview)).setText(links.get(position).getTitle());
			return convertView;
		}
	}
}
