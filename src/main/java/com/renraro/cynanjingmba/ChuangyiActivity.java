/*
 * Paged list screen for 创意橱窗 items with a category filter popup. TotiPotentListView drives the
 * paging: doInBackGround fetches one page of up to twelve items for the current catId, and
 * callBackListData adds the returned list to the adapter. If onHeadRefresh has set the refresh
 * flag, the adapter is cleared first. Tapping the title toggles a popup of categories parsed from
 * a preferences string; item clicks go to ChuangyiCategoryClickListener, which receives this
 * activity and the category adapter.
 */
package com.renraro.cynanjingmba;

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
import com.renraro.cynanjingmba.adapter.ChuangyiAdapter;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.CategoryInfo;
import com.renraro.cynanjingmba.model.Chuangyi;

import java.util.ArrayList;
import java.util.List;

public class ChuangyiActivity extends BaseActivity implements View.OnClickListener,
		TotiPotentListView.ICommViewListener {

	TextView titleText;
	private LinearLayout popupBar;
	PopupWindow popupWindow;
	/**
	 * Set by onHeadRefresh and consumed by the next callBackListData, which clears the adapter
	 * before adding; the flag is reset even when that result is null.
	 */
	private boolean refreshRequested = false;
	TotiPotentListView listContainer = null;
	ChuangyiAdapter adapter = null;
	LoadMoreListView loadMoreListView = null;
	/**
	 * Empty means no category filter, so the catid parameter is left out of the request.
	 */
	String catId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		initViews();
	}

	private void initViews() {
		LinearLayout ivBack = (LinearLayout) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		popupBar = (LinearLayout) findViewById(R.id.ly_title_popuwindow);
		popupBar.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_popuwindow);
		title.setVisibility(View.GONE);
		titleText.setOnClickListener(this);
		titleText.setText("创意橱窗");

		listContainer = (TotiPotentListView) findViewById(R.id.loaddataview);
		listContainer.setCommViewListener(this);
		loadMoreListView = listContainer.getLoadMoreListView();
		listContainer.setListViewDriver(0);
		adapter = new ChuangyiAdapter(this);
		loadMoreListView.setAdapter(adapter);
		loadMoreListView.setDivider(getResources().getDrawable(R.color.listview_devider));
		loadMoreListView.setDividerHeight(getResources()
				.getDimensionPixelSize(R.dimen.list_devider));
		listContainer.initData();
	}

	@Override
	public List<Object> doInBackGround(int requestPage) {
		// Stays empty if the request throws, which leads to the null return at the end.
		String resultStr = "";
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(catId)) {
			params.put("catid", catId);
		}
		params.put("page", String.valueOf(requestPage));
		// The page size is fixed at 12, while the page number comes from the list view.
		params.put("pagesize", "12");
		try {
			resultStr = HttpRequest
					.request(this, "http://api.example/app/index/cycc", "GET",
							params);

		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(resultStr)) {
			List<Chuangyi> chuangyis = XpathJson.getInstance().getChuangyis(
					resultStr);

			List<Object> items = new ArrayList<Object>();
			if (chuangyis != null) {
				for (Chuangyi chuangyi : chuangyis) {

					items.add(chuangyi);
				}
				return items;
			}

		}

		// Null covers a failed request, an empty response and a null parse result; in each case
		// callBackListData adds nothing.
		return null;
	}

	@Override
	public void callBackListData(List<Object> result) {
		// A null result leaves the adapter untouched but still clears the refresh flag below.
		if (result != null) {
			if (refreshRequested) {
				adapter.clear();
			}
			adapter.addItems(result, true);
		}
		refreshRequested = false;
	}

	@Override
	public void onHeadRefresh() {
		refreshRequested = true;
	}

	protected void showCategoryPopup(View parent) {
		// The popup and its category list are built only on first use and reused afterwards, so
		// the list shows the cache as it was at that moment.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.popu_layout, null);
			ListView popuListView = (ListView) contentView
					.findViewById(R.id.popu_listview);

			popupWindow = new PopupWindow(contentView, getResources()
					.getDimensionPixelSize(R.dimen.popuwindow_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background is what lets outside touches dismiss the popup on older
			// platforms.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			List<CategoryInfo> catList = new ArrayList<CategoryInfo>();
			// Categories come from JSON cached in preferences, not from a request made here.
			String chuangyiCategoryCache = prefs.getString(
					"chuangyicategorycache", "");

			ArrayList<CategoryInfo> categorys = XpathJson.getInstance()
					.getCategories(chuangyiCategoryCache);

			// When parsing yields null the list stays empty, with no 全部 entry either; otherwise 全部
			// comes first, and its empty catid matches the no-filter value of catId.
			if (categorys != null) {
				catList.clear();
				CategoryInfo allinfo = new CategoryInfo();
				allinfo.setCatid("");
				allinfo.setTitle("全部");
				catList.add(allinfo);
				catList.addAll(categorys);
			}
			CategoryAdapter adapter = new CategoryAdapter(this, catList);

			popuListView.setAdapter(adapter);

			popuListView.setOnItemClickListener(new ChuangyiCategoryClickListener(this, adapter));
		}
		// Each title tap toggles the popup, so a second tap dismisses it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(parent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.title_popuwindow:
			// The popup drops down below the title bar rather than below the tapped text.
			showCategoryPopup(popupBar);
			break;
		default:
			break;
		}
	}

}
