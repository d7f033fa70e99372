/*
 * Updates the news banner's caption and indicator dots as the selection moves. The gallery
 * position is mapped onto the advertisement list modulo its size.
 */
package com.renraro.cynanjingmba;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class NewsAdSelectedListener implements AdapterView.OnItemSelectedListener {
	final NewsActivity activity;
	NewsAdSelectedListener(NewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		   //在选择后，进行指示点的显示
		if(activity.advertisements.size()>0) {
			activity.advertisementDes.setText(activity.advertisements.get(position%activity.advertisements.size()).getTitle());
			// Example: with 4 ads, position 9 gives index 1. Dots are looked up by view id equal
			// to their index, and currentIndex keeps the previous dot so it can be redrawn.
			int index = position % activity.advertisements.size();
			 ((ImageView)activity.focusIndicatorContainer.findViewById(activity.currentIndex)).setImageDrawable(activity.getResources()
			        		.getDrawable(R.drawable.ic_focus_select));
			        ((ImageView)activity.focusIndicatorContainer.findViewById(index)).setImageResource(R.drawable.ic_focus);  
			        activity.currentIndex = index;	
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
