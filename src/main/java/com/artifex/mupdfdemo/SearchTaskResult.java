/*
 * A value object with one static slot. The activity's search writes it on the main thread when a
 * task finishes, or clears it, and page views read it while drawing. Its fields are final, so a
 * new search replaces the whole object.
 */
package com.artifex.mupdfdemo;

import android.graphics.RectF;

/**
 * The last search's result: the text searched for, the page it was found on and the boxes of
 * its occurrences there. One is kept at a time.
 */
public class SearchTaskResult {
	public final String txt;
	public final int pageNumber;
	public final RectF[] searchBoxes;
	private static SearchTaskResult singleton;

	SearchTaskResult(String txt, int pageNumber, RectF[] searchBoxes) {
		this.txt = txt;
		this.pageNumber = pageNumber;
		this.searchBoxes = searchBoxes;
	}

	public static SearchTaskResult get() {
		return singleton;
	}

	public static void set(SearchTaskResult r) {
		singleton = r;
	}
}
