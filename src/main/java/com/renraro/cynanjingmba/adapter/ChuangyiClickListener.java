/*
 * Handles a Chuangyi row's button according to the item's category id. For "25" it turns progress
 * display on and passes the file URL to the adapter's openFile as a PDF. For "26" it turns
 * progress off and starts ChuangyiDetailActivity with file, image and title extras. Relative paths
 * get the media host prefix, as in getView; any other id does nothing.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renraro.cynanjingmba.ChuangyiDetailActivity;
import com.renraro.cynanjingmba.model.Chuangyi;

class ChuangyiClickListener implements View.OnClickListener {
	private final Chuangyi item;
	final ChuangyiAdapter adapter;

	ChuangyiClickListener(ChuangyiAdapter adapter, Chuangyi item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if ("25".equals(item.getCatid())) {
			adapter.showProgress = true;
			// getFile must not be null here, or startsWith throws NullPointerException.
			if (item.getFile().startsWith("http://")) {
				adapter.openFile(item.getFile(), true);
			} else {
				adapter.openFile("http://media.example" + item.getFile(), true);
			}

		} else if ("26".equals(item.getCatid())) {
			adapter.showProgress = false;
			Intent intent = new Intent(adapter.context, ChuangyiDetailActivity.class);
			if (item.getFile().startsWith("http://")) {
				intent.putExtra("file", item.getFile());
			} else {
				intent.putExtra("file", "http://media.example" + item.getFile());
			}
			// An empty image is passed on unchanged, while the file is always prefixed unless it
			// is already an http URL.
			if (TextUtils.isEmpty(item.getImage()) || item.getImage().startsWith("http://")) {
				intent.putExtra("image", item.getImage());
			} else {
				intent.putExtra("image", "http://media.example" + item.getImage());
			}
			intent.putExtra("title", item.getTitle());
			adapter.context.startActivity(intent);
		}
	}
}
