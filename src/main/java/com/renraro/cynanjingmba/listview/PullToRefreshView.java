/*
 * Adds the inflated header as child 0 above the list that the layout places at index 1, and starts
 * it collapsed. Downward drags are taken from the list only while the list sits at its top. The
 * header height follows half the finger distance. On a release past threshold the refresh listener
 * is called, and the header stays open until setRefreshing(false) closes it. While refreshing,
 * touches are neither intercepted nor handled, so the list scrolls as usual.
 */
package com.renraro.cynanjingmba.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renraro.cynanjingmba.R;

/**
 * A vertical container over a list with a refresh_header above it. Pulling down while the list
 * is at its top opens the header; let go past the threshold, it asks its listener to refresh.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private OnRefreshListener refreshListener;
	/** The header height, in pixels, past which letting go refreshes. */
	private int threshold;
	private int touchSlop;
	private float downY;
	private boolean refreshing = false;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This is 60 dp in pixels. At density 2 the threshold is 120 px, which takes a 240 px
		// finger drag because the pull is halved.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		// Index 0 places the header above the list, and listAtTop expects the list at index 1.
		addView(headerView, 0);
		setHeaderHeight(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Shows the header as refreshing, or closes it. */
	public void setRefreshing(boolean on) {
		refreshing = on;
		headerProgress.setVisibility(on ? View.VISIBLE : View.GONE);
		headerText.setText(on ? R.string.refreshing : R.string.pull_to_refresh);
		setHeaderHeight(on ? threshold : 0);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.height = height;
		headerView.setLayoutParams(params);
		// The view is set GONE at height 0 so the collapsed header takes no layout space.
		headerView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}

	/** True when the list below the header shows its first row from the top. */
	private boolean listAtTop() {
		AbsListView list = (AbsListView) getChildAt(1);
		View first = list.getChildAt(0);
		// A list with no child views counts as at top. Otherwise the first row must be position 0
		// and not scrolled above the top edge.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			// Only a downward move larger than the touch slop, with the list at its top, is
			// intercepted, so taps and upward scrolls still reach the list.
			return ev.getY() - downY > touchSlop && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		// The pull is half the distance from the ACTION_DOWN y recorded in onInterceptTouchEvent.
		// It is floored at 0 so dragging back up collapses the header.
		int pulled = (int) Math.max((ev.getY() - downY) / 2, 0);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(pulled);
			headerText.setText(pulled > threshold ? R.string.release_to_refresh : R.string.pull_to_refresh);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past threshold the header keeps its pulled height here; only setRefreshing changes
			// it after the listener runs.
			if (pulled > threshold && refreshListener != null) {
				refreshListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
