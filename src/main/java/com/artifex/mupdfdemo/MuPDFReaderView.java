/*
 * Holds a single page view and changes which page it shows rather than keeping one view per page.
 * Outside selection mode, touches go to a gesture detector whose fling handler steps the page. In
 * selection mode, every touch event reshapes the selection rectangle on the page view.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The document view: shows one page at a time, and a fling sideways turns the page. In selection
 * mode a drag selects text on the page instead.
 */
public class MuPDFReaderView extends FrameLayout {

	private final MuPDFCore mCore;
	private final MuPDFPageView mPageView;
	private final GestureDetector mGestures;
	private boolean mSelecting;
	private float mDownX;
	private float mDownY;

	public MuPDFReaderView(Context context, MuPDFCore core) {
		super(context);
		mCore = core;
		setBackgroundColor(Color.DKGRAY);
		mPageView = new MuPDFPageView(context, core);
		addView(mPageView);
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector see the rest of the gesture
				// and report flings.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A leftward fling (negative x velocity) goes to the next page and any other fling
				// to the previous one; vertical speed is ignored.
				setDisplayedViewIndex(getDisplayedViewIndex() + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public View getDisplayedView() {
		return mPageView;
	}

	public int getDisplayedViewIndex() {
		return mPageView.getPage();
	}

	public void setDisplayedViewIndex(int page) {
		// Out-of-range pages are ignored, so a fling past either end does nothing.
		if (page >= 0 && page < mCore.countPages()) {
			mPageView.setPage(page);
		}
	}

	public void setSelectionMode(boolean selecting) {
		mSelecting = selecting;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mSelecting) {
			return mGestures.onTouchEvent(event);
		}
		// The down point anchors the box, and each later move or up event stretches it to the
		// finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		}
		mPageView.selectText(mDownX, mDownY, event.getX(), event.getY());
		return true;
	}

	/** Redraws the page views, e.g. after the search result changed. */
	public void resetupChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}
}
