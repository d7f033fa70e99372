package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.SupplyAdapter;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.TaoActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the user created, in any review state; a tap opens the detail.
 */
public class MyActivityActivity extends BaseActivity implements View.OnClickListener, TotiPotentListView.ICommViewListener {
	private boolean isHeadRefresh = false;
	TotiPotentListView loadDataView = null;
	SupplyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("我的活动");

		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		loadDataView.setCommViewListener(this);
		LoadMoreListView listView = loadDataView.getLoadMoreListView();
		loadDataView.setListViewDriver(0);
		adapter = new SupplyAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		loadDataView.initData();
	}

	/** One page of 12 of the user's activities; null when the request fails or does not parse. */
	@Override
	public List<Object> doInBackGround(int page) {
		String str = "";
		RequestParams mapData = new RequestParams();
		mapData.put("userid", MyApplication.getInstance().userId);
		mapData.put("page", page + "");
		mapData.put("pagesize", "12");
		try {
			str = HttpRequest.request(this, "http://app-server.example/app/activity", "GET", mapData);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(str)) {
			List<TaoActivityInfo> rows = XpathJson.getInstance().getTaoActivityInfos(str);
			if (rows != null) {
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
				adapter.clear();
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
