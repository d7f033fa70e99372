package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.DraftAdapter;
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
 * The saved activity drafts (DraftAdapter rows). The list is reloaded on coming back, so a draft
 * saved or published from CreateActivityActivity shows as it now is.
 */
public class DraftActivity extends BaseActivity implements View.OnClickListener, TotiPotentListView.ICommViewListener {
	private boolean isHeadRefresh = false;
	TotiPotentListView loadDataView = null;
	DraftAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("草稿箱");

		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		loadDataView.setCommViewListener(this);
		LoadMoreListView listView = loadDataView.getLoadMoreListView();
		loadDataView.setListViewDriver(0);
		adapter = new DraftAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		loadDataView.initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadDataView.initData();
	}

	/** One page of 12 of the user's drafts; null when the request fails or does not parse. */
	@Override
	public List<Object> doInBackGround(int page) {
		String str = "";
		RequestParams mapData = new RequestParams();
		mapData.put("userid", MyApplication.getInstance().userId);
		mapData.put("isdraft", "1");
		mapData.put("page", page + "");
		mapData.put("pagesize", "12");
		try {
			str = HttpRequest.request(this, "http://app-server.example/app/activity", "GET", mapData);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(str)) {
			List<TaoActivityInfo> drafts = XpathJson.getInstance().getTaoActivityInfos(str);
			if (drafts != null) {
				return new ArrayList<Object>(drafts);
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
