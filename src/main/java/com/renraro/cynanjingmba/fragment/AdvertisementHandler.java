/*
 * Parses a JSON string from a message into the index fragment's advertisement list. If the list
 * has entries, it rebuilds the indicators, binds the gallery listener and refreshes the banner
 * adapter.
 */
package com.renraro.cynanjingmba.fragment;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.json.XpathJson;

class AdvertisementHandler extends Handler {
	final IndexFragment indexFragment;
	/**
	 * Handler's implicit no-argument constructor binds it to the creating thread's looper, where
	 * handleMessage then runs.
	 */
	AdvertisementHandler(IndexFragment indexfragment) {
	    indexFragment = indexfragment;
	    
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// update advertisement data
			String str = (String) msg.obj;
			try {
				indexFragment.adInfos = XpathJson.getInstance().getAdvertisements(str);
				if (indexFragment.adInfos != null && indexFragment.adInfos.size() > 0) {
					indexFragment.addIndicators();
					indexFragment.bindGalleryListener();
					indexFragment.adapter.setAdvertisements(indexFragment.adInfos);
					indexFragment.adapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
