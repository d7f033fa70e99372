/*
 * Moves the highlighted indicator dot to the selected banner item. It wraps the gallery position
 * into the ad list and records the result in the fragment's currentIndex.
 */
package com.renraro.cynanjingmba.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renraro.cynanjingmba.R;

class BannerPageSelectedListener implements AdapterView.OnItemSelectedListener {
    final IndexFragment indexFragment;
    BannerPageSelectedListener(IndexFragment indexfragment){
        indexFragment = indexfragment;
    }
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Skipped when there are no ads or the fragment is detached, since getResources needs the
		// activity.
		if (indexFragment.adInfos.size() > 0 && indexFragment.getActivity()!=null) {
			position = position % indexFragment.adInfos.size();
			// Dots are looked up by id, so each indicator's id must equal its index; with 4 ads,
			// position 9 lights dot 1.
			ImageView pointOld = (ImageView) indexFragment.indicatorLayout.findViewById(indexFragment.currentIndex);
			pointOld.setImageDrawable(indexFragment.getActivity().getResources().getDrawable(R.drawable.ic_focus_select));
			ImageView pointNew = (ImageView) indexFragment.indicatorLayout.findViewById(position);
			pointNew.setImageResource(R.drawable.ic_focus);
			indexFragment.currentIndex = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
