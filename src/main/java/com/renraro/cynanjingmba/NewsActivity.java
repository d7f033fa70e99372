package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.AdvertisementAdapter;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.model.AdvertisementInfo;
import com.renraro.cynanjingmba.view.MyGallery;

import java.util.ArrayList;

/**
 * News list with a banner header (advertisement_news) and a category popup; the banner's
 * handler and listeners work on the fields below.
 */
public class NewsActivity extends BaseActivity {

	ArrayList<AdvertisementInfo> advertisements = new ArrayList<AdvertisementInfo>();
	AdvertisementAdapter bannerAdapter;
	private MyGallery bannerGallery;
	View bannerView;
	TextView advertisementDes;
	LinearLayout focusIndicatorContainer;
	int currentIndex = 0;
	PopupWindow popupWindow;
	TextView titlePopup;
	String categoryId = "";
	TotiPotentListView loadDataView;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view);
		titlePopup = (TextView) findViewById(R.id.title_popuwindow);
		loadDataView = (TotiPotentListView) findViewById(R.id.loaddataview);
		listView = loadDataView.getLoadMoreListView();

		bannerView = getLayoutInflater().inflate(R.layout.advertisement_news, null);
		bannerGallery = (MyGallery) bannerView.findViewById(R.id.banner_gallery_news);
		advertisementDes = (TextView) bannerView.findViewById(R.id.tv_advertisement_des_news);
		focusIndicatorContainer = (LinearLayout) bannerView.findViewById(R.id.ll_focus_indicator_container_news);
		bannerAdapter = new AdvertisementAdapter(this, advertisements);
		bannerGallery.setAdapter(bannerAdapter);
	}

	/**
	 * One dot per advertisement, its id being its position; the first is shown as current.
	 */
	void addFocusIndicators() {
		for (int i = 0; i < advertisements.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setId(i);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(i == 0 ? R.drawable.ic_focus : R.drawable.ic_focus_select);
			focusIndicatorContainer.addView(imageView);
		}
	}

	void setBannerSelectListener() {
		bannerGallery.setOnItemSelectedListener(new NewsAdSelectedListener(this));
	}
}
