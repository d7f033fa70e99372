package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A blank page. No engine reads its text yet, so it never holds a text selection.
 */
public class MuPDFPageView extends View implements MuPDFView {

	public MuPDFPageView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public void deselectText() {
		invalidate();
	}

	@Override
	public boolean copySelection() {
		return false;
	}

	@Override
	public void strikeOutSelection() {
		deselectText();
	}
}
