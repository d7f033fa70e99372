/*
 * Supplies banner pages for an endlessly scrolling advertisement widget. When there is at least
 * one advertisement, getCount reports Integer.MAX_VALUE pages, and getView maps each position back
 * onto the list with a modulo, so the same banners repeat. Every page shares one layout-params
 * object sized from the screen. Images load through the application-wide ImageLoader, with one
 * placeholder for the loading, empty-URI and failed states.
 */
package com.renraro.cynanjingmba.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renraro.cynanjingmba.MyApplication;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.AdvertisementInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AdvertisementAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read afresh on each getView call; setAdvertisements swaps it without calling
	 * notifyDataSetChanged, so the caller must refresh the widget.
	 */
	private ArrayList<AdvertisementInfo> advertisements;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int screenHeight, screenWidth;
	/**
	 * One instance shared by every page: full screen width and two sevenths of the screen height.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public void setAdvertisements(ArrayList<AdvertisementInfo> advertisements) {
		this.advertisements = advertisements;
	}

	public AdvertisementAdapter(Activity activity,
			ArrayList<AdvertisementInfo> advertisements) {
		context = activity;
		this.advertisements = advertisements;
		imageLoader = MyApplication.getInstance().imageLoader;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_default)
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true).build();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		// The division truncates before the doubling: a 1920 px high screen gives 1920 / 7 = 274,
		// times 2 = 548 px.
		layoutParams = new RelativeLayout.LayoutParams(screenWidth,
				(screenHeight / 7) * 2);
	}

	@Override
	public int getCount() {
		// With a null or empty list, one page is still reported so the widget has a view to show;
		// otherwise the count is effectively endless.
		return (advertisements == null || advertisements.size() == 0) ? 1
				: Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an advertisement, because positions run far past the
		// list size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.advertisement_image, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Applied on every bind, including recycled views, so each page keeps the shared size
			// and stretch scaling.
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView.setLayoutParams(layoutParams);

			if (advertisements != null && advertisements.size() != 0) {
				try {
					// The modulo wraps the endless positions onto the list: with three
					// advertisements, position 7 gives index 1.
					final int index = position % advertisements.size();
					if (advertisements.get(index) != null
							&& advertisements.get(index).getImages() != null) {
						// The image field is a path appended to the media host prefix; a null
						// advertisement or null image skips loading and leaves the view as it is.
						imageLoader.displayImage("http://media.example"
								+ advertisements.get(index).getImages(),
								holder.imageView, displayOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}
}
