/*
 * Adds nothing to ImageView. Its only constructor is the two-argument one that layout inflation
 * calls.
 */
package com.renraro.cynanjingmba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The portrait on the person tab, a clickable ImageView inflated from the person layout.
 */
public class ImageViewClick extends ImageView {

	public ImageViewClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
