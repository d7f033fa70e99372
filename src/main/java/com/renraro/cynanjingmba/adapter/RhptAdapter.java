/*
 * Shows a grid of square images, one per RhptInfo, each loaded by the application-wide image
 * loader from the item's image path appended to a fixed host prefix. Unlike the other adapters, it
 * takes its list in the constructor and keeps that same reference, so getCount and getView read
 * whatever the caller's list holds at the time. Tapping a cell starts a RhptClickListener, which
 * looks up the item at that position when the click happens.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renraro.cynanjingmba.MyApplication;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.RhptInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RhptAdapter extends BaseAdapter {
	private List<RhptInfo> items;
	 Context context;
	private LayoutInflater inflater;
	
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions; 
	private LinearLayout.LayoutParams itemLayoutParams;
	private ImageLoadingListener imageListener = new ImageFadeListener(); 
	/**
	 * Shared by every RhptAdapter instance; it records URLs whose first completed load has already
	 * faded in.
	 */
	static final List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());
	
	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}
	
	public RhptAdapter(List<RhptInfo> data, Context context) {
		super();
		this.items = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		imageLoader = MyApplication.getInstance().imageLoader;
		
		// No placeholder images are set, so a cell is cleared before loading and stays blank until
		// its picture arrives.
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.resetViewBeforeLoading(true)
			.build();
		
		// three square cells per row, with four margins around them
		int screenWidth = MyApplication.getInstance().getScreenWidth(); 
		// Integer division drops the remainder: a 1080 px screen with a 10 px margin gives (1080 -
		// 40) / 3 = 346 px per side. This single LayoutParams object is shared by every cell.
		int itemWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.girdview_margin)*4)/3;
		itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		
	}
	
	@Override
	public int getCount() {    
		return items.size();    
	}    

	public RhptInfo getInfo(int position) {    
		return  items.get(position);    
	}    

	@Override
	public long getItemId(int position) {   
		return 0;    
	}   

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {    

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rhpt_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			// The square size is applied on each bind, not only at inflation, so recycled cells
			// get it too.
			holder.image.setLayoutParams(itemLayoutParams);
			// The prefix is added whatever the stored path holds.
			imageLoader.displayImage("http://images.example"+getInfo(position).getImage(), holder.image,displayOptions,imageListener);
			holder.image.setOnClickListener(new RhptClickListener(this, position));
		} catch  (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	// fades an image in only the first time its URL is shown
	class ImageFadeListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedImageUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedImageUrls.add(imageUri);
				}
			}
		}
	}

	static class ViewHolder {
		ImageView image;
	}
}
