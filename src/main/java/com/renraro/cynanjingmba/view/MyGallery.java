/*
 * Adds nothing to Gallery. It keeps only the two-argument constructor that layout inflation needs.
 */
package com.renraro.cynanjingmba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home banner, a Gallery inflated from the index layout.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
