/*
 * Home screen fragment with a banner of advertisements and nine menu tiles. Once the view exists,
 * initViews wires up the banner and the tiles. The banner data comes from a SlideTask when online,
 * or from the "AdvertisementCache" entry when offline, and both paths deliver it through the
 * shared handler. A tile click opens an activity, and most tiles also start a CategoryTask for a
 * category id.
 */
package com.renraro.cynanjingmba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renraro.cynanjingmba.ChuangyiActivity;
import com.renraro.cynanjingmba.ContactActivity;
import com.renraro.cynanjingmba.LocationActivity;
import com.renraro.cynanjingmba.MoreLinkActivity;
import com.renraro.cynanjingmba.NewsActivity;
import com.renraro.cynanjingmba.NoticeActivity;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.RhptActivity;
import com.renraro.cynanjingmba.SupplyActivity;
import com.renraro.cynanjingmba.TaoActivityActivity;
import com.renraro.cynanjingmba.adapter.AdvertisementAdapter;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.SlideTask;
import com.renraro.cynanjingmba.task.CategoryTask;
import com.renraro.cynanjingmba.model.AdvertisementInfo;
import com.renraro.cynanjingmba.view.MyGallery;

import java.util.ArrayList;

public class IndexFragment extends BaseFragment implements View.OnClickListener {

	AdvertisementAdapter adapter;
	LinearLayout indicatorLayout;
	ArrayList<AdvertisementInfo> adInfos = new ArrayList<AdvertisementInfo>(); // 获取的广告信息列表
	private MyGallery bannerGallery = null;
	int currentIndex = 0;
	
	/**
	 * Created along with this fragment and given it, so the handler can reach the banner state;
	 * SlideTask and the offline path both report to it.
	 */
	Handler handler =new AdvertisementHandler(this);

	public static IndexFragment newInstance() {
		return new IndexFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.index, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initViews runs here rather than in onCreateView because getView() returns the inflated
		// layout only after onCreateView has returned.
		initViews(getView());
	}

	private void initViews(View view) {
		initBanner(view);

		LinearLayout home_item1 = (LinearLayout) view
				.findViewById(R.id.home_item1);
		LinearLayout home_item2 = (LinearLayout) view
				.findViewById(R.id.home_item2);
		LinearLayout home_item3 = (LinearLayout) view
				.findViewById(R.id.home_item3);
		LinearLayout home_item4 = (LinearLayout) view
				.findViewById(R.id.home_item4);
		LinearLayout home_item5 = (LinearLayout) view
				.findViewById(R.id.home_item5);
		LinearLayout home_item6 = (LinearLayout) view
				.findViewById(R.id.home_item6);
		LinearLayout home_item7 = (LinearLayout) view
				.findViewById(R.id.home_item7);
		LinearLayout home_item8 = (LinearLayout) view
				.findViewById(R.id.home_item8);
		LinearLayout home_item9 = (LinearLayout) view
				.findViewById(R.id.home_item9);
		// All nine tiles share this fragment as their listener, and onClick tells them apart by
		// view id.
		home_item1.setOnClickListener(this);
		home_item2.setOnClickListener(this);
		home_item3.setOnClickListener(this);
		home_item4.setOnClickListener(this);
		home_item5.setOnClickListener(this);
		home_item6.setOnClickListener(this);
		home_item7.setOnClickListener(this);
		home_item8.setOnClickListener(this);
		home_item9.setOnClickListener(this);
	}

	private void loadAdvertisements() {
		// Online, the ads are fetched with category id "2" and the task reports to the handler.
		// Offline, the cached string is posted as message what 1, with the JSON text as obj.
		if(isNetworkAvailable(getActivity())){
			RequestParams params = new RequestParams();
			params.put("catid", "2");
			new SlideTask(getActivity(), handler).execute(params);
		}else{
			// 无网络时使用缓存的广告数据
			String advCache=cache.getAsString("AdvertisementCache");
			// A null or empty cache entry posts nothing, so with no network and no cache the
			// banner stays empty.
			if(!TextUtils.isEmpty(advCache)){
				Message msg = handler.obtainMessage(1, advCache);
				handler.sendMessage(msg);
			}
		}
	}

	private void initBanner(View view) {

		indicatorLayout = (LinearLayout) view
				.findViewById(R.id.ll_focus_indicator_container);

		bannerGallery = (MyGallery) view.findViewById(R.id.banner_gallery);
		// The adapter is given the same adInfos list that addIndicators later walks, so the number
		// of indicators follows that list's size.
		adapter = new AdvertisementAdapter(getActivity(), adInfos);
		bannerGallery.setAdapter(adapter);
		bannerGallery.setFocusable(true);
		bannerGallery.setOnItemClickListener(new AdvertisementItemClickListener(this));

		// Loading starts last, once the gallery, the adapter and the indicator container are all
		// assigned.
		loadAdvertisements();

	}

	/**
	 * Sets a listener for banner page changes; it uses bannerGallery, so it must run after
	 * initBanner.
	 */
	final void bindGalleryListener() {
		bannerGallery.setOnItemSelectedListener(new BannerPageSelectedListener(this));
	}

	final void addIndicators() {

		// Builds one indicator per entry in adInfos, each 24 by 24 pixels with 5 pixel padding and
		// with its view id set to its position. For example, three ads give ids 0, 1 and 2; id 0
		// is drawn with ic_focus and the others with ic_focus_select. It needs indicatorLayout
		// from initBanner.
		for (int i = 0; i < adInfos.size(); i++) {
			ImageView imageView;
			try {
				// 创建一个ImageView, 并设置宽高. 将该对象放入到指示器容器中
				imageView = new ImageView(getActivity());
				imageView.setId(i);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(24, 24);
				imageView.setLayoutParams(layoutParams);
				imageView.setPadding(5, 5, 5, 5);
				if (i == 0) {
					imageView.setImageResource(R.drawable.ic_focus);
				} else {
					imageView.setImageResource(R.drawable.ic_focus_select);
				}
				indicatorLayout.addView(imageView);
			}catch (Exception e) {
				e.printStackTrace();
			} 

		}
	}

	@Override
	public void onClick(View v) {
		// The braces around the cases let each case declare its own params variable. Tiles 1, 2,
		// 3, 4 and 6 start a CategoryTask with ids "5", "1", "6", "4" and "7" right after starting
		// their activity. Tiles 5, 7 and 8 only open an activity.
		switch (v.getId()) {
		case R.id.home_item1: {
			startActivity(new Intent(getActivity(), TaoActivityActivity.class));
			RequestParams params = new RequestParams();
			params.put("catid", "5");
			new CategoryTask(getActivity()).execute(params);
			break;
		}
		case R.id.home_item2: {
			startActivity(new Intent(getActivity(), NewsActivity.class));
			RequestParams params = new RequestParams();
			params.put("catid", "1");
			new CategoryTask(getActivity()).execute(params);
			break;
		}
		case R.id.home_item3: {
			startActivity(new Intent(getActivity(), SupplyActivity.class));
			RequestParams params = new RequestParams();
			params.put("catid", "6");
			new CategoryTask(getActivity()).execute(params);
			break;
		}
		case R.id.home_item4: {
			startActivity(new Intent(getActivity(), NoticeActivity.class));
			RequestParams params = new RequestParams();
			params.put("catid", "4");
			new CategoryTask(getActivity()).execute(params);
			break;
		}
		case R.id.home_item5:
			startActivity(new Intent(getActivity(), RhptActivity.class));
			break;
		case R.id.home_item6: {
			startActivity(new Intent(getActivity(), ChuangyiActivity.class));
			RequestParams params = new RequestParams();
			params.put("catid", "7");
			new CategoryTask(getActivity()).execute(params);
			break;
		}
		case R.id.home_item7:
			startActivity(new Intent(getActivity(), LocationActivity.class));
			break;
		case R.id.home_item8:
			startActivity(new Intent(getActivity(), MoreLinkActivity.class));
			break;
		case R.id.home_item9:
			// The contact screen gets its title and category id "27" as extras instead of a task.
			Intent contactIntent = new Intent(getActivity(),
					ContactActivity.class);
			contactIntent.putExtra("title", "联系我们");
			contactIntent.putExtra("catid", "27");
			startActivity(contactIntent);
			break;
		default:
			break;
		}
	}
}
