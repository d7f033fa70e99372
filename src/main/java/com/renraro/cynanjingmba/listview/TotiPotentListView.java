/*
 * Connects the PullToRefreshView and LoadMoreListView inflated from list_loadmore_pulltorefresh to
 * one RequestDataAsyncTask at a time. A pull-down or initData calls onHeadRefresh, opens the
 * refresh header and requests page 1, while load-more shows the footer and requests page + 1. Each
 * result first closes both indicators, then updates page and hasMore when it is not null, and then
 * goes to callBackListData. Starting a request cancels the previous task, so that task's result is
 * never delivered.
 */
package com.renraro.cynanjingmba.listview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renraro.cynanjingmba.R;

import java.util.List;

/**
 * A paged list: a LoadMoreListView inside a PullToRefreshView. Its ICommViewListener fetches
 * each page off the main thread and receives it on the main thread. A pull-down or initData
 * reloads from page 1; reaching the last row asks the page after the last one delivered, until
 * a page comes back empty or short.
 */
public class TotiPotentListView extends FrameLayout implements
		PullToRefreshView.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

	public interface ICommViewListener {
		/** Runs off the main thread; null when the page could not be had. */
		List<Object> doInBackGround(int page);

		/** Runs on the main thread with what doInBackGround returned. */
		void callBackListData(List<Object> list);

		/** Runs before page 1 is asked again. */
		void onHeadRefresh();
	}

	/** Every caller asks for 12 rows a page, so fewer means the last page. */
	private static final int PAGE_SIZE = 12;

	private PullToRefreshView refreshView;
	private LoadMoreListView loadMoreListView;
	private ICommViewListener commViewListener;
	private RequestDataAsyncTask requestDataAsyncTask;
	/** The last page delivered. A failed page leaves it as it was. */
	private int page = 0;
	/**
	 * Set from the size of the last non-null page. While it is false, load-more requests stop
	 * until a full page comes back.
	 */
	private boolean hasMore = true;

	public TotiPotentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.list_loadmore_pulltorefresh, this);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		loadMoreListView = (LoadMoreListView) findViewById(R.id.lvnewsdata);
		refreshView.setOnRefreshListener(this);
		loadMoreListView.setOnLoadMoreListener(this);
	}

	public void setCommViewListener(ICommViewListener listener) {
		commViewListener = listener;
	}

	public LoadMoreListView getLoadMoreListView() {
		return loadMoreListView;
	}

	/** Display type; 0, the one every caller sets, is pull to refresh with load more, the only one. */
	public void setListViewDriver(int driver) {
	}

	public RequestDataAsyncTask getRequestDataAsyncTask() {
		return requestDataAsyncTask;
	}

	/** Reloads from page 1; a page still loading is dropped. */
	public void initData() {
		// commViewListener must be set before this runs, and it hears onHeadRefresh before page 1
		// is requested.
		commViewListener.onHeadRefresh();
		refreshView.setRefreshing(true);
		request(1);
	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		// No request is made until a task has finished, so load-more runs neither before the first
		// load nor while a load is in flight.
		if (hasMore && requestDataAsyncTask != null
				&& requestDataAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadMoreListView.showFooter(true);
			request(page + 1);
		}
	}

	private void request(int requestPage) {
		if (requestDataAsyncTask != null) {
			// cancel(false) does not interrupt doInBackGround, but AsyncTask then skips
			// onPostExecute, so a dropped page changes neither page nor the list.
			requestDataAsyncTask.cancel(false);
		}
		requestDataAsyncTask = new RequestDataAsyncTask(requestPage);
		requestDataAsyncTask.execute();
	}

	public class RequestDataAsyncTask extends AsyncTask<Void, Void, List<Object>> {
		private final int requestPage;

		RequestDataAsyncTask(int requestPage) {
			this.requestPage = requestPage;
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return commViewListener.doInBackGround(requestPage);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			hidePullLoadMoreDataStatus();
			if (result != null) {
				page = requestPage;
				// For example, 12 rows keep hasMore true and the next load asks for page + 1,
				// while 7 rows or 0 rows set it false.
				hasMore = result.size() >= PAGE_SIZE;
			}
			// The callback is called with null as well, so it must handle a failed page.
			commViewListener.callBackListData(result);
		}

		/** Hides the refresh header and the loading footer. */
		public void hidePullLoadMoreDataStatus() {
			refreshView.setRefreshing(false);
			loadMoreListView.showFooter(false);
		}
	}
}
