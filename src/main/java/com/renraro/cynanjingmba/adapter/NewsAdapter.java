/*
 * Binds a list of news items into rows that show a title, a subtitle and, when the item has an
 * image path, a thumbnail loaded through the application-wide image loader. Callers add rows with
 * addItems and empty the list with clearItems. getView reuses row views through a tagged holder
 * and gives each row a NewsClickListener that carries the bound item. An image fades in the first
 * time its load completes, and the URLs already seen are kept in a list shared by every instance
 * of this adapter.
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
import com.renraro.cynanjingmba.model.NewsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsAdapter extends BaseItemAdapter {

	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new ImageFadeListener(); 
	/**
	 * Static, so it lives beyond any one adapter: once a URL is in here, later loads of it in any
	 * NewsAdapter appear without the fade. Nothing in this class removes entries.
	 */
	static final List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());
	
	public NewsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		
		imageLoader = MyApplication.getInstance().imageLoader;
		
		// One placeholder covers loading, an empty URI and a failed load. RGB_565 stores two bytes
		// per pixel instead of four. Resetting the view before loading keeps a recycled row from
		// showing the previous item's picture while the new one arrives.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.newslist_default)
		.showImageForEmptyUri(R.drawable.newslist_default)
		.showImageOnFail(R.drawable.newslist_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.build();
	}

	@Override
	public void addItems(List<Object> data, boolean isUpdate) {
		items.addAll(data);
		// With isUpdate false the items are appended but the list is not told, so the caller must
		// call notifyDataSetChanged itself before the new rows appear.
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
			
			convertView = inflater.inflate(R.layout.news_fragment_item, parent,false);
			holder = new ViewHolder();
			
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ly_layout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.des);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as an item that is not a NewsInfo, is printed and the
		// view is still returned.
		try {
			NewsInfo info = (NewsInfo) items.get(position);
			holder.title.setText(info.getTitle());
			// Both branches set the image visibility and the subtitle, because a recycled row may
			// carry either state from its previous item. With an image the subtitle shows the
			// creation time; without one it shows the description.
			if(!TextUtils.isEmpty(info.getImage())){
				holder.image.setVisibility(View.VISIBLE);
				// relative image paths are resolved against the site host
				if(info.getImage().startsWith("http://")){
					imageLoader.displayImage(info.getImage(), holder.image, displayOptions, imageListener);
				}else{
					imageLoader.displayImage("http://images.example"+info.getImage(), holder.image, displayOptions, imageListener);
				}
				holder.subtitle.setText(info.getCtime());
			}else{
				holder.image.setVisibility(View.GONE);
				holder.subtitle.setText(info.getDescription());
			}
			holder.layout.setOnClickListener(new NewsClickListener(this, info));
		} catch  (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView title;
		TextView subtitle;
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
