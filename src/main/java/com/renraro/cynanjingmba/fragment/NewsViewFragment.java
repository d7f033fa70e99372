/*
 * Paged news list. The TotiPotentListView calls doInBackGround with a page number to fetch and
 * parse that page, then calls callBackListData to hand the result to the adapter. The raw JSON of
 * the first page is kept under "NewsViewCache" and shown at start-up, before any fetch returns.
 * The headRefreshing flag is set by a head refresh or by showing the cache, and it makes the next
 * delivered list replace the rows instead of appending to them.
 */
package com.renraro.cynanjingmba.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.adapter.NewsAdapter;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.NewsInfo;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NewsViewFragment extends BaseFragment implements TotiPotentListView.ICommViewListener{
	
	private boolean headRefreshing=false;
	
	TotiPotentListView listContainer = null;
	
	NewsAdapter newsAdapter = null;
	
	LoadMoreListView listView=null;

	public static NewsViewFragment newInstance() {
		return new NewsViewFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.news_view, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews(getView());
		
	}
	
	private void initViews(View view){
		TextView title=(TextView)view.findViewById(R.id.title);
		title.setText("精彩回顾");
		
		listContainer = (TotiPotentListView) view.findViewById(R.id.loaddataview);
		listContainer.setCommViewListener(this);
		listView = listContainer.getLoadMoreListView();
		listContainer.setListViewDriver(0);
		newsAdapter = new NewsAdapter(getActivity());
		listView.setAdapter(newsAdapter);
		listView.setDivider(getResources().getDrawable(R.color.listview_devider));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_devider));
		
		listContainer.initData();
		
		 try {
			
			String cached=cache.getAsString("NewsViewCache");
			if(!TextUtils.isEmpty(cached)){
				List<NewsInfo> infos=XpathJson.getInstance().getNewsInfos(cached);
				List<Object> items = new ArrayList<Object>();
				if(infos!=null){
					for(Object item:infos){
						items.add(item);
					}
					// The rows are shown only when the cache parses to a list. headRefreshing is
					// then set, so the first fetched list clears these cached rows rather than
					// doubling them.
					this.listContainer.getRequestDataAsyncTask().hidePullLoadMoreDataStatus();
					this.headRefreshing=true;
					newsAdapter.addItems(items, true);
				}
			}
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Object> doInBackGround(int pageIndex) {
		List<Object> items = null;
		String content="";
		RequestParams params=new RequestParams();
		params.put("catid", "6");
		// Requests category "6" with 12 items per page; the page number is sent as text, so page 2
		// becomes "2".
		params.put("page", pageIndex+"");
		params.put("pagesize", "12");
		try {
			content=HttpRequest.request(getActivity(), "http://api.example/app/index/news", "GET", params);
		} catch (RequestException e) {
			
			e.printStackTrace();
		}
		
		// An empty response returns null, and so does a request that throws, since content then
		// stays empty.
		if(!TextUtils.isEmpty(content)){
			// Only page 1 replaces the cache entry, so it holds the first page from the latest
			// fetch that returned content.
			if(pageIndex==1){
				cache.remove("NewsViewCache");
				cache.put("NewsViewCache", content);
			}
			List<NewsInfo> infos=XpathJson.getInstance().getNewsInfos(content);
			
			if(infos!=null){
				items = new ArrayList<Object>();
				for(Object item:infos){
					items.add(item);
				}
				return items;
			}else{
				return null;
			}
			
		}else{
			return null;
		}
		
	}

	@Override
	public void callBackListData(List<Object> items) {
		// A null list leaves the rows untouched but still clears the flag, so after a failed
		// refresh the next page does not wipe the list.
		if(items!=null){
			if(headRefreshing){
				newsAdapter.clearItems();
			}
			newsAdapter.addItems(items, true);
		}
		headRefreshing=false;
	}

	@Override
	public void onHeadRefresh() {
		this.headRefreshing=true;
	}
	
	
}
