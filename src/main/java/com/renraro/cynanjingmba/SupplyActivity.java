/*
 * Shows a paged list of supply-and-demand posts fetched from the server, filtered by a category
 * chosen in a drop-down popup under the title. TotiPotentListView drives loading: it calls
 * doInBackGround with a page number and passes the result to callBackListData, while onHeadRefresh
 * marks the next result as a refresh so the adapter is cleared before adding. catId selects the
 * filter for each fetch, and isMySupply decides whether rows show their review state. The create
 * button opens the posting screen, or the login screen when no user id is stored.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;
import com.renraro.cynanjingmba.adapter.SupplyAdapter2;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.CategoryInfo;
import com.renraro.cynanjingmba.model.SupplyInfo;

import java.util.ArrayList;
import java.util.List;

public class SupplyActivity extends BaseActivity implements View.OnClickListener, TotiPotentListView.ICommViewListener {
	private LinearLayout titlePopupLayout;
	TextView titlePopupView;
	PopupWindow categoryPopup;
	private boolean isHeadRefresh = false;
	boolean isMySupply;
	TotiPotentListView loadDataView = null;
	SupplyAdapter2 adapter = null;
	LoadMoreListView listView = null;
	String catId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		initViews();
	}

	private void initViews() {
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout rightBtn = (LinearLayout) findViewById(R.id.iv_create);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		titlePopupLayout = (LinearLayout) findViewById(R.id.ly_title_popuwindow);
		titlePopupLayout.setVisibility(View.VISIBLE);
		titlePopupView = (TextView) findViewById(R.id.title_popuwindow);
		title.setVisibility(View.GONE);
		titlePopupView.setOnClickListener(this);
		titlePopupView.setText("供需发布");

		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		loadDataView.setCommViewListener(this);
		listView = loadDataView.getLoadMoreListView();
		loadDataView.setListViewDriver(0);
		adapter = new SupplyAdapter2(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.list_devider));
		// SupplyCategoryClickListener sets it for 我的发布, whose rows then show their review state.
		isMySupply = false;
		loadDataView.initData();
	}

	@Override
	public List<Object> doInBackGround(int page) {
		String str = "";
		RequestParams mapData = new RequestParams();
		// An empty catId, the default and the 全部 entry's value, adds no filter parameter, so posts
		// from every category come back.
		if (!TextUtils.isEmpty(catId)) {
			// "-1" selects the current user's own posts
			if ("-1".equals(catId)) {
				mapData.put("userid", MyApplication.getInstance().userId);
			} else {
				mapData.put("catid", catId);
			}
		}
		// Pages are requested 12 rows at a time; the page number comes from TotiPotentListView.
		mapData.put("page", page + "");
		mapData.put("pagesize", "12");
		// A failed request is only logged; str stays empty and the method falls through to return
		// null.
		try {
			str = HttpRequest.request(this, "http://app-server.example/app/index/supply",
					"GET", mapData);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(str)) {
			List<SupplyInfo> supplies = XpathJson.getInstance()
					.getSupplyInfos(str);
			// Rows are copied into a List<Object> because the listener interface passes untyped
			// rows to the adapter.
			List<Object> items = new ArrayList<Object>();
			if (supplies != null) {
				for (SupplyInfo supply : supplies) {
					items.add(supply);
				}
				return items;
			}
		}
		// null, rather than an empty list, means no data arrived; callBackListData then leaves the
		// adapter untouched.
		return null;
	}

	@Override
	public void callBackListData(List<Object> lists) {
		if (lists != null) {
			// After a pull-to-refresh the new page replaces the list; an ordinary page load
			// appends to it.
			if (isHeadRefresh) {
				adapter.clearItems();
			}
			// The review-state flag is set on every load, so switching between 我的发布 and another
			// category changes how the new rows are drawn.
			adapter.setShowAudit(isMySupply);
			adapter.addItems(lists, true);
		}
		// The flag is cleared even when the load returned null, so a failed refresh cannot make a
		// later page load wipe the list.
		isHeadRefresh = false;

	}

	@Override
	public void onHeadRefresh() {
		isHeadRefresh = true;

	}
	
	protected void showCategoryPopup(View view) {
		// The popup and its list are built once on first use; later calls only toggle it, so
		// categories cached after that first call are not picked up.
		if (categoryPopup == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.popu_layout, null);
			ListView list = (ListView) contentView.findViewById(R.id.popu_listview);
			categoryPopup = new PopupWindow(contentView, getResources()
					.getDimensionPixelSize(R.dimen.popuwindow_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			categoryPopup.setTouchable(true);
			categoryPopup.setFocusable(true);
			categoryPopup.setOutsideTouchable(true);
			List<CategoryInfo> items = new ArrayList<CategoryInfo>();
			String cateString = prefs.getString("supplycategorycache", "");
			ArrayList<CategoryInfo> tempItems = XpathJson.getInstance()
					.getCategories(cateString);
			// The list always starts with two fixed entries, 全部 with catid "" and 我的发布 with catid
			// "-1", followed by the categories parsed from the supplycategorycache preference.
			// With no cache, only the two fixed entries appear.
			items.clear();
			CategoryInfo allInfo = new CategoryInfo();
			allInfo.setCatid("");
			allInfo.setTitle("全部");
			CategoryInfo user = new CategoryInfo();
			user.setCatid("-1");
			user.setTitle("我的发布");
			items.add(allInfo);
			items.add(user);
			if (tempItems != null) {
				items.addAll(tempItems);
			}
			CategoryAdapter infoAdapter = new CategoryAdapter(this, items);
			list.setAdapter(infoAdapter);
			list.setOnItemClickListener(new SupplyCategoryClickListener(this,infoAdapter));
		}
		// A second tap on the title closes the open popup instead of stacking another one.
		if (categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		} else {
			categoryPopup.showAsDropDown(view);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.title_popuwindow:
			showCategoryPopup(titlePopupLayout);
			break;
		case R.id.iv_create:
			// Posting needs a logged-in user, so an empty user id opens the login screen instead.
			if(TextUtils.isEmpty(MyApplication.getInstance().userId))
			{
				intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			else{
				intent = new Intent(this, CreateSupplyActivity.class);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
}
