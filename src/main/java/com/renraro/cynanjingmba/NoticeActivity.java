/*
 * Lists announcements page by page, with a title drop-down for choosing a category.
 * TotiPotentListView drives loading: it calls doInBackGround with a page number, which requests
 * that page of twelve items and parses them into Notice objects, and the list returned comes back
 * through callBackListData into NoticeAdapter. onHeadRefresh sets a flag so the next delivered
 * page replaces the list instead of appending. Tapping the title toggles a PopupWindow whose
 * categories come from the "noticecategorycache" preference, with item taps handled by
 * NoticeCategoryClickListener.
 */
package com.renraro.cynanjingmba;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;
import com.renraro.cynanjingmba.adapter.NoticeAdapter;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.CategoryInfo;
import com.renraro.cynanjingmba.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, TotiPotentListView.ICommViewListener  {

	TextView popupTitle;
	private LinearLayout popupTitleLayout;
	PopupWindow popupWindow;
	/**
	 * Set by onHeadRefresh and cleared at the end of every callBackListData call, so only the
	 * first delivery after a pull-to-refresh clears the old items.
	 */
	private boolean refreshing = false;
	
	TotiPotentListView potentListView = null;
	NoticeAdapter adapter = null;
	LoadMoreListView loadMoreListView = null;
	/**
	 * Empty means no catid parameter is sent; doInBackGround reads it on every page request.
	 */
	String categoryId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);

		initViews();
	}

	private void initViews() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.title);
		popupTitleLayout = (LinearLayout) findViewById(R.id.ly_title_popuwindow);
		popupTitleLayout.setVisibility(View.VISIBLE);
		popupTitle = (TextView) findViewById(R.id.title_popuwindow);
		titleTextView.setVisibility(View.GONE);
		popupTitle.setOnClickListener(this);
		
		popupTitle.setText("通知公告");
		
		
		
		potentListView = (TotiPotentListView) findViewById(R.id.loaddataview);
		// Registers this activity as the target of the doInBackGround, onHeadRefresh and
		// callBackListData calls.
		potentListView.setCommViewListener(this);//必须
		//loadMoreListView是封装在TotiPotentListView对象里面的 ,可以忽略
		loadMoreListView = potentListView.getLoadMoreListView();
		//设置TotiPotentListView显示类型,必须
		potentListView.setListViewDriver(0);
		
		adapter = new NoticeAdapter(this);
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
        potentListView.initData();
	}

	@Override
	public List<Object> doInBackGround(int page) {
		// Returns null when the request fails, when the body is empty and when the parser returns
		// null; a list, possibly empty, is returned only when parsing yields a list.
		List<Object> reslist = null;
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(categoryId)){
			params.put("catid", categoryId);
		} 
		params.put("page", page + "");
		// Page size is fixed at 12 items per request.
		params.put("pagesize", "12");
		String loadUrl = "http://portal.example/app/index/announcement";
		String result = "";
		try {
			// A RequestException is only logged; result then stays "" and the method falls through
			// to return null.
			result = HttpRequest.request(this, loadUrl, "GET", params);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(result)) {
			List<Notice> notices = XpathJson.getInstance().getNotices(result);
			reslist = new ArrayList<Object>();
			if (notices != null) {
				for (Notice notice : notices) {
					reslist.add(notice);
				}
				return reslist;
			}
		}
		return null;
	}

	@Override
	public void callBackListData(List<Object> listDatas) {
		if (null != listDatas) {
			// The adapter is cleared only once data arrives, so a refresh that yields null keeps
			// the old items on screen.
			if (refreshing) {
				adapter.clearItems();
			}
			
			adapter.addItems(listDatas, true);
		} 
		// Resets even when listDatas is null, so after a failed refresh the next delivered page is
		// appended rather than replacing.
		refreshing = false;
	}

	@Override
	public void onHeadRefresh() {
		refreshing = true;
	}
	
	protected void showCategoryPopup(View layout) {
		// The popup and its category list are built once, on the first tap; the cached categories
		// are read only at that moment.
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.popu_layout, null);
			ListView popuListView = (ListView) contentView.findViewById(R.id.popu_listview);
			popupWindow = new PopupWindow(contentView, 
					getResources().getDimensionPixelSize(R.dimen.popuwindow_width), 
					LayoutParams.WRAP_CONTENT);

			// Fully transparent background. A background is what lets outside touches dismiss a
			// PopupWindow.
			// 设置弹出窗体的背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// 设置弹出窗体可点击
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			// set popwindow out touch able
			popupWindow.setOutsideTouchable(true);
			// 从缓存读取分类，首项为"全部"
			List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
			String noticeCateCache = prefs.getString("noticecategorycache", "");
			ArrayList<CategoryInfo> cachedCategories = XpathJson.getInstance().getCategories(noticeCateCache);
			// If getCategories returns null the list stays empty, with no "全部" entry; otherwise
			// "全部" with an empty catid is placed first, matching the empty categoryId that sends
			// no catid filter.
			if(cachedCategories != null){
				categoryInfos.clear();
				CategoryInfo all = new CategoryInfo();
				all.setCatid("");
				all.setTitle("全部");
				categoryInfos.add(all);
				categoryInfos.addAll(cachedCategories);
			}
			
			// This local adapter serves the category list only; the NoticeAdapter field of the
			// same name is untouched.
			CategoryAdapter adapter = new CategoryAdapter(this,categoryInfos);
			popuListView.setAdapter(adapter);
			popuListView.setOnItemClickListener(new NoticeCategoryClickListener(this, adapter));
		}
		// Each tap toggles the popup: a visible one is dismissed, a hidden one drops down below
		// the title layout.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(layout);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.title_popuwindow:
			showCategoryPopup(popupTitleLayout);
			break;
		}
	}
}
