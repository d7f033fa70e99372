/*
 * Template for the per-user list screens. onCreate sets the title, takes the subclass's adapter
 * and calls initData. doInBackGround builds the request from the user id, putFilters, the page and
 * the page size, and lets rows parse the answer. callBackListData appends each page and, after a
 * head refresh, clears the old rows first. Subclasses supply title, createAdapter, url, rows and
 * clearRows, and may override putFilters.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.BaseItemAdapter;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the logged-in user's own rows (drafts, supply posts, created activities, sign-ups):
 * pages of 12 from the subclass's address with the user id, shown in the subclass's adapter.
 */
abstract class UserListActivity<A extends BaseItemAdapter> extends BaseActivity implements View.OnClickListener, TotiPotentListView.ICommViewListener {
	/**
	 * Set by onHeadRefresh and cleared after every delivered page, whether it had rows or not.
	 */
	private boolean isHeadRefresh = false;
	TotiPotentListView loadDataView = null;
	/**
	 * Null until createAdapter runs in onCreate; clearRows in the subclasses works on it.
	 */
	A adapter = null;

	abstract String title();

	abstract A createAdapter();

	abstract String url();

	/** The rows of one answer; null when it does not parse. */
	abstract List<?> rows(String json);

	/**
	 * Called only when a head refresh's page has arrived, just before its rows are added.
	 */
	abstract void clearRows();

	/** Filters sent beside the user id and the page. */
	void putFilters(RequestParams params) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(title());

		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		loadDataView.setCommViewListener(this);
		LoadMoreListView listView = loadDataView.getLoadMoreListView();
		loadDataView.setListViewDriver(0);
		// Made before initData, so the first page has an adapter to go into.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		loadDataView.initData();
	}

	/** One page of 12 of the user's rows; null when the request fails or does not parse. */
	@Override
	public List<Object> doInBackGround(int page) {
		String str = "";
		RequestParams mapData = new RequestParams();
		// Sent even when empty, so a logged-out user still makes the request.
		mapData.put("userid", MyApplication.getInstance().userId);
		// Filters go between the user id and the page, so the query reads userid, the filters,
		// page, pagesize; page 1 with no filters gives userid=…&page=1&pagesize=12.
		putFilters(mapData);
		mapData.put("page", page + "");
		mapData.put("pagesize", "12");
		try {
			str = HttpRequest.request(this, url(), "GET", mapData);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(str)) {
			List<?> rows = rows(str);
			if (rows != null) {
				// Copied into an ArrayList<Object> to match the interface's return type.
				return new ArrayList<Object>(rows);
			}
		}
		return null;
	}

	@Override
	public void callBackListData(List<Object> lists) {
		// Old rows go only once a new first page has arrived.
		if (lists != null) {
			if (isHeadRefresh) {
				clearRows();
			}
			adapter.addItems(lists, true);
		}
		isHeadRefresh = false;
	}

	@Override
	public void onHeadRefresh() {
		isHeadRefresh = true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
