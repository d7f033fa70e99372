package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renraro.cynanjingmba.NewsDetailActivity;
import com.renraro.cynanjingmba.model.NewsInfo;

/**
 * Opens the news detail screen for one item. The "image" extra is made absolute, in the same way
 * as in NewsAdapter; an item without an image passes none, and the detail shares the logo.
 */
class NewsClickListener implements View.OnClickListener {
	final NewsAdapter adapter;
	private final NewsInfo info;
	
	NewsClickListener(NewsAdapter adapter, NewsInfo info){
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, NewsDetailActivity.class);
		intent.putExtra("id", info.getId());
		intent.putExtra("title", info.getTitle());
		if(TextUtils.isEmpty(info.getImage()) || info.getImage().startsWith("http://")){
			intent.putExtra("image", info.getImage());
		}else{
			intent.putExtra("image", "http://images.example"+info.getImage());
		}
		adapter.context.startActivity(intent);
	}
	
}
