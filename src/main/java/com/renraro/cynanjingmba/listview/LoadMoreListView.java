/*
 * Registers itself as its own scroll listener and calls the load-more listener each time scrolling
 * stops with the last adapter position in view. While the rows load, the caller shows or hides the
 * footer through showFooter.
 */
package com.renraro.cynanjingmba.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renraro.cynanjingmba.R;

/**
 * A ListView that asks for more rows when it comes to rest with its last row in view, and shows
 * the load_more_layout footer while they load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private View footerView;
	private OnLoadMoreListener loadMoreListener;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = LayoutInflater.from(context).inflate(R.layout.load_more_layout, this, false);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void showFooter(boolean show) {
		// The footer is removed first so that repeated calls never add it twice. Passing false for
		// isSelectable keeps the footer from being clicked or selected as a row.
		removeFooterView(footerView);
		if (show) {
			addFooterView(footerView, null, false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This runs once per stop, not on every scroll frame. getCount includes the footer while
		// it is attached, so the footer row itself can be the last position.
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
