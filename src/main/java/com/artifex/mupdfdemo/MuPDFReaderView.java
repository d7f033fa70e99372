package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The document view: shows one page view at a time.
 */
public class MuPDFReaderView extends FrameLayout {

	private boolean mSelecting;

	public MuPDFReaderView(Context context) {
		super(context);
		addView(new MuPDFPageView(context));
	}

	public View getDisplayedView() {
		return getChildAt(0);
	}

	public void setSelectionMode(boolean selecting) {
		mSelecting = selecting;
	}

	/** Redraws the page views, e.g. after the search result changed. */
	public void resetupChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}
}
