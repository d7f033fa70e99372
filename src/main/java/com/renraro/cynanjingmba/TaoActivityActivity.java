/*
 * Shows a paged list of activities fetched from the server, filtered by a category chosen in a
 * drop-down popup under the title. TotiPotentListView calls doInBackGround with each page number
 * and passes the parsed rows to callBackListData. onHeadRefresh sets a flag so the following
 * result replaces the list instead of extending it. catId holds the filter, and its empty default
 * means no filter. The create button opens the activity-creation screen for a logged-in user, or
 * the login screen otherwise.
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
import com.renraro.cynanjingmba.adapter.TaoActivityAdapter;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.CategoryInfo;
import com.renraro.cynanjingmba.model.TaoActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class TaoActivityActivity extends BaseActivity implements
		View.OnClickListener, TotiPotentListView.ICommViewListener {
	TextView titlePopupView;
	private LinearLayout titlePopupLayout;
	PopupWindow categoryPopup;
	TotiPotentListView loadDataView = null;
	TaoActivityAdapter adapter = null;
	LoadMoreListView listView = null;
	String catId = "";
	private boolean isHeadRefresh = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		initViews();
	}

	private void initViews() {
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout rightBtn = (LinearLayout) findViewById(R.id.iv_create);
		backBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		titlePopupLayout = (LinearLayout) findViewById(R.id.ly_title_popuwindow);
		titlePopupLayout.setVisibility(View.VISIBLE);
		titlePopupView = (TextView) findViewById(R.id.title_popuwindow);
		title.setVisibility(View.GONE);
		titlePopupView.setOnClickListener(this);
		titlePopupView.setText("淘活动");

		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		loadDataView.setCommViewListener(this);
		listView = loadDataView.getLoadMoreListView();
		loadDataView.setListViewDriver(0);
		adapter = new TaoActivityAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.list_devider));
		loadDataView.initData();
	}

	@Override
	public List<Object> doInBackGround(int page) {
		String str = "";
		RequestParams mapData = new RequestParams();
		// Unlike the supply list, there is no "-1" own-posts case; any non-empty catId is sent as
		// a category filter.
		if (!TextUtils.isEmpty(catId)) {
			mapData.put("catid", catId);
		}
		// Pages are fetched 12 rows at a time, using the page number supplied by
		// TotiPotentListView.
		mapData.put("page", page + "");
		mapData.put("pagesize", "12");
		// A RequestException is only logged; str stays empty and the method returns null.
		try {
			str = HttpRequest.request(this, "http://app-server.example/app/activity",
					"GET", mapData);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(str)) {
			List<TaoActivityInfo> activities = XpathJson.getInstance()
					.getTaoActivityInfos(str);
			// Rows are copied into a List<Object> because the listener interface hands untyped
			// rows to the adapter.
			List<Object> items = new ArrayList<Object>();
			if (activities != null) {
				for (TaoActivityInfo activityInfo : activities) {
					items.add(activityInfo);
				}
				return items;
			}
		}
		// null signals that nothing was loaded, and callBackListData then leaves the current rows
		// in place.
		return null;
	}

	@Override
	public void callBackListData(List<Object> lists) {
		if (lists != null) {
			// A pull-to-refresh clears the old rows first; a normal page load appends to them.
			if (isHeadRefresh) {
				adapter.clearItems();
			}
			adapter.addItems(lists, true);
		}
		// The flag is reset even when the load returned null, so a failed refresh does not make
		// the next page load clear the list.
		isHeadRefresh = false;
	}

	@Override
	public void onHeadRefresh() {
		isHeadRefresh = true;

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
		// Creating an activity requires a stored user id; without one, the login screen opens
		// instead.
		case R.id.iv_create:
			if(TextUtils.isEmpty(MyApplication.getInstance().userId))
			{
				intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			else{
				intent = new Intent(this, CreateActivityActivity.class);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}

	protected void showCategoryPopup(View view) {
		// The popup is built once on first use and then only toggled, so the category list
		// reflects the taocategorycache value read at that moment.
		if (categoryPopup == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.popu_layout, null);
			ListView list = (ListView) contentView
					.findViewById(R.id.popu_listview);
			categoryPopup = new PopupWindow(contentView, getResources()
					.getDimensionPixelSize(R.dimen.popuwindow_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			categoryPopup.setTouchable(true);
			categoryPopup.setFocusable(true);
			categoryPopup.setOutsideTouchable(true);
			List<CategoryInfo> items = new ArrayList<CategoryInfo>();
			String cateString = prefs.getString("taocategorycache", "");
			ArrayList<CategoryInfo> tempItems = XpathJson.getInstance()
					.getCategories(cateString);
			// When the cache parses, the list is 全部 with catid "" followed by the cached
			// categories. When parsing gives null, the list stays empty and the popup shows no
			// entries.
			if (tempItems != null) {
				items.clear();
				CategoryInfo allInfo = new CategoryInfo();
				allInfo.setCatid("");
				allInfo.setTitle("全部");
				items.add(allInfo);
				items.addAll(tempItems);
			}
			CategoryAdapter adapter = new CategoryAdapter(this, items);

			list.setAdapter(adapter);
			list.setOnItemClickListener(new TaoActivityCategoryClickListener(
					this,adapter));
		}
		// Tapping the title while the popup is open closes it; tapping it while closed drops it
		// down under the title layout.
		if (categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		} else {
			categoryPopup.showAsDropDown(view);
		}

	}
}
