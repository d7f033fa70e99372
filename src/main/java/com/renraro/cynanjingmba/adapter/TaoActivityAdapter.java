/*
 * Binds activity items into rows that show an image, a title, an address, a start date and a
 * status badge. Each badge is chosen at bind time from the current clock and the adapter-wide
 * enrolled flag, so a row changes only when it is rebound, not as time passes. Items arrive
 * through addItems and are cleared by clearItems, and each row gets a TaoActivityClickListener for
 * its item. An image fades in the first time its load completes, with seen URLs kept in a list
 * shared by every instance of this adapter.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.MyApplication;
import com.renraro.cynanjingmba.R;
import com.renraro.cynanjingmba.model.TaoActivityInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TaoActivityAdapter extends BaseItemAdapter {

	private LayoutInflater inflater = null;
	/**
	 * One flag for every row: when set, each row whose start is still ahead shows the enrolled
	 * label instead of the open one. The setter triggers no refresh.
	 */
	private boolean enrolled = false;
	private SimpleDateFormat dateFormat;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new ImageFadeListener(); 
	static final List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());
	
	public TaoActivityAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		
		imageLoader = MyApplication.getInstance().imageLoader;
		
		// One placeholder covers loading, empty URIs and failures, so an item with no image shows
		// it.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.activelist_default)
		.showImageForEmptyUri(R.drawable.activelist_default)
		.showImageOnFail(R.drawable.activelist_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.build();
	}
	
	public boolean getEnrolled() {
		return enrolled;
	}

	public void setEnrolled(boolean enrolled) {
		this.enrolled = enrolled;
	}

	@Override
	public void addItems(List<Object> data, boolean isUpdate) {
		items.addAll(data);
		// With isUpdate false, the new rows appear only after the caller notifies the list.
		if (isUpdate)
			notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.tao_activity_item, parent,false);
			holder = new ViewHolder();
			
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.state = (TextView) convertView.findViewById(R.id.activity_state);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			TaoActivityInfo info = (TaoActivityInfo) items.get(position);
			// Empty paths and absolute http URLs go to the loader unchanged, so an empty path
			// shows the empty-URI placeholder. Any other path gets the fixed host prefix.
			if(TextUtils.isEmpty(info.getImage()) || info.getImage().startsWith("http://")){
				imageLoader.displayImage(info.getImage(), holder.image, displayOptions, imageListener);
			}else{
				imageLoader.displayImage("http://images.example" + info.getImage(), holder.image, displayOptions, imageListener);
			}
			holder.title.setText(info.getTitle());
			holder.address.setText(info.getAddress());
			// 1000L makes the product a long, which the formatter takes as milliseconds.
			holder.date.setText(dateFormat.format(info.getStarttime()*1000L));
			// the start time is in seconds
			if(System.currentTimeMillis()-info.getStarttime()*1000L > 0){
				// Each branch sets background, padding and text together because the view is
				// recycled. The padding is in pixels and is set after the background, since a
				// background drawable can replace the view's padding.
				holder.state.setBackgroundResource(R.drawable.tao_activity_old);
				holder.state.setPadding(20, 10, 20, 10);
				holder.state.setText("已过期");
			}else{
				if(getEnrolled()){
					holder.state.setBackgroundResource(R.drawable.tao_activity_order);
					holder.state.setPadding(20, 10, 20, 10);
					holder.state.setText("已报名");
				}else{
					holder.state.setBackgroundResource(R.drawable.tao_activity_order);
					holder.state.setPadding(20, 10, 20, 10);
					holder.state.setText("可报名");
				}

			}
			
			holder.layout.setOnClickListener(new TaoActivityClickListener(this, info));
		} catch  (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView title;
		TextView address;
		TextView date;
		TextView state;
		ImageView image;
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
}
