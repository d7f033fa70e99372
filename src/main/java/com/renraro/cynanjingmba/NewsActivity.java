/*
 * Builds a paged news screen on TotiPotentListView. The list view asks doInBackGround for each
 * page and hands the result to callBackListData, while onHeadRefresh marks the next page as a
 * replacement. onCreate inflates the banner header and adds it before the list adapter is set. It
 * then starts SlideTask with the handler and calls initData for the first page. categoryId is read
 * on every page request, so a change to it applies from the next page loaded.
 */
package com.renraro.cynanjingmba;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.AdvertisementAdapter;
import com.renraro.cynanjingmba.adapter.CategoryAdapter;
import com.renraro.cynanjingmba.adapter.NewsAdapter;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.AdvertisementInfo;
import com.renraro.cynanjingmba.model.CategoryInfo;
import com.renraro.cynanjingmba.model.NewsInfo;
import com.renraro.cynanjingmba.task.SlideTask;
import com.renraro.cynanjingmba.view.MyGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged news list with a banner header (advertisement_news, slides of catid 3) and a category
 * popup; the banner's handler and listeners work on the fields below. The header is shown only
 * under "全部", whose catid "" leaves "catid" out of the request.
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener, TotiPotentListView.ICommViewListener {

	/**
	 * This list object is given to bannerAdapter in onCreate, and addFocusIndicators makes one dot
	 * per entry in it.
	 */
	ArrayList<AdvertisementInfo> advertisements = new ArrayList<AdvertisementInfo>();
	AdvertisementAdapter bannerAdapter;
	private MyGallery bannerGallery;
	View bannerView;
	TextView advertisementDes;
	LinearLayout focusIndicatorContainer;
	/**
	 * Starts at 0, matching the first dot being drawn as current.
	 */
	int currentIndex = 0;
	PopupWindow popupWindow;
	TextView titlePopup;
	private LinearLayout titlePopupLayout;
	/**
	 * Read on every page request, so a new value applies from the next page loaded.
	 */
	String categoryId = "";
	TotiPotentListView loadDataView;
	ListView listView;
	NewsAdapter adapter;
	/**
	 * Set by a head refresh so the next delivered page replaces the list instead of being
	 * appended.
	 */
	private boolean isHeadRefresh = false;
	/**
	 * Passed to SlideTask, so the banner result comes back through it.
	 */
	Handler handler = new AdvertisementLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		findViewById(R.id.title).setVisibility(View.GONE);
		titlePopupLayout = (LinearLayout) findViewById(R.id.ly_title_popuwindow);
		titlePopupLayout.setVisibility(View.VISIBLE);
		titlePopup = (TextView) findViewById(R.id.title_popuwindow);
		titlePopup.setOnClickListener(this);
		titlePopup.setText("新闻动态");

		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		loadDataView.setCommViewListener(this);
		listView = loadDataView.getLoadMoreListView();
		loadDataView.setListViewDriver(0);

		// Inflated with no parent because it goes into the list as a header, not into a layout.
		bannerView = getLayoutInflater().inflate(R.layout.advertisement_news, null);
		bannerGallery = (MyGallery) bannerView.findViewById(R.id.banner_gallery_news);
		advertisementDes = (TextView) bannerView.findViewById(R.id.tv_advertisement_des_news);
		focusIndicatorContainer = (LinearLayout) bannerView.findViewById(R.id.ll_focus_indicator_container_news);
		bannerAdapter = new AdvertisementAdapter(this, advertisements);
		bannerGallery.setAdapter(bannerAdapter);
		bannerGallery.setOnItemClickListener(new NewsAdClickListener(this));
		// Added before setAdapter; older ListView versions refuse addHeaderView once an adapter is
		// set.
		listView.addHeaderView(bannerView);

		adapter = new NewsAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));

		// SlideTask falls back to its cached answer when the request fails.
		RequestParams params = new RequestParams();
		params.put("catid", "3");
		new SlideTask(this, handler).execute(params);
		// The first page request uses the empty categoryId.
		loadDataView.initData();
	}

	/**
	 * One dot per advertisement, its id being its position; the first is shown as current.
	 */
	void addFocusIndicators() {
		// Adds to whatever the container already holds. For example, three advertisements give
		// dots with ids 0, 1 and 2.
		for (int i = 0; i < advertisements.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setId(i);
			// Size and padding are raw pixels, not dp.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(i == 0 ? R.drawable.ic_focus : R.drawable.ic_focus_select);
			focusIndicatorContainer.addView(imageView);
		}
	}

	/**
	 * Nothing in onCreate sets this listener, so selection changes are tracked only after this is
	 * called.
	 */
	void setBannerSelectListener() {
		bannerGallery.setOnItemSelectedListener(new NewsAdSelectedListener(this));
	}

	@Override
	public List<Object> doInBackGround(int page) {
		RequestParams params = new RequestParams();
		// For example, categoryId "5" on page 2 sends catid=5&page=2&pagesize=12; an empty
		// categoryId sends only page and pagesize.
		if (!TextUtils.isEmpty(categoryId)) {
			params.put("catid", categoryId);
		}
		params.put("page", page + "");
		params.put("pagesize", "12");
		// Stays empty when the request throws, which ends in the null return below.
		String result = "";
		try {
			result = HttpRequest.request(this, "http://api.example/app/index/news", "GET", params);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(result)) {
			// getNewsInfos gives null instead of throwing on bad text, so that also ends in a null
			// page.
			List<NewsInfo> infos = XpathJson.getInstance().getNewsInfos(result);
			if (infos != null) {
				// Copied because the interface returns List<Object>.
				List<Object> items = new ArrayList<Object>();
				items.addAll(infos);
				return items;
			}
		}
		return null;
	}

	@Override
	public void callBackListData(List<Object> items) {
		// A null page leaves the list as it is; the flag is cleared either way.
		if (items != null) {
			if (isHeadRefresh) {
				adapter.clearItems();
			}
			adapter.addItems(items, true);
		}
		isHeadRefresh = false;
	}

	@Override
	public void onHeadRefresh() {
		// Only sets the flag; the refreshed rows themselves come back through callBackListData.
		isHeadRefresh = true;
	}

	/**
	 * Built once on the first tap from "newscategorycache", "全部" first; later taps toggle it.
	 */
	protected void showCategoryPopup(View layout) {
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.popu_layout, null);
			ListView list = (ListView) contentView.findViewById(R.id.popu_listview);
			popupWindow = new PopupWindow(contentView,
					getResources().getDimensionPixelSize(R.dimen.popuwindow_width),
					LayoutParams.WRAP_CONTENT);
			// With a non-null background and the outside-touch flag, a tap outside the window or
			// the back key closes it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			List<CategoryInfo> items = new ArrayList<CategoryInfo>();
			// Empty or unparsable cache text gives null, which leaves the popup list empty,
			// without the "全部" row too.
			ArrayList<CategoryInfo> cached = XpathJson.getInstance()
					.getCategories(prefs.getString("newscategorycache", ""));
			if (cached != null) {
				CategoryInfo all = new CategoryInfo();
				all.setCatid("");
				all.setTitle("全部");
				items.add(all);
				items.addAll(cached);
			}
			// The same adapter is given to the list and to the click listener.
			CategoryAdapter categories = new CategoryAdapter(this, items);
			list.setAdapter(categories);
			list.setOnItemClickListener(new NewsCategoryClickListener(this, categories));
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Drops below the whole title layout rather than the tapped text view.
			popupWindow.showAsDropDown(layout);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.title_popuwindow:
			showCategoryPopup(titlePopupLayout);
			break;
		}
	}
}
