/*
 * Centres the map view on a fixed coordinate and places a marker there with the app's name and the
 * map icon; the only other action is the back button.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import map.MapView;

/**
 * Where the school is, on the map view bmapView: centred on the school, with a marker there.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {

	/** 学院：南京市鼓楼区汉口路22号 */
	static final double LATITUDE = 32.0560;
	/**
	 * Used together with LATITUDE for both the centre and the marker, so the two always coincide.
	 */
	static final double LONGITUDE = 118.7797;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("位置");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		MapView mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setCenter(LATITUDE, LONGITUDE);
		mapView.addMarker(LATITUDE, LONGITUDE, getResources().getDrawable(R.drawable.map_icon),
				getString(R.string.app_name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
