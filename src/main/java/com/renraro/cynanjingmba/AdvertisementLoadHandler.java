/*
 * Parses a banner advertisement JSON string that arrives in a message. When the parse yields at
 * least one item, it stores the list on the news screen and refreshes the banner's indicator dots,
 * caption, selection listener and adapter.
 */
package com.renraro.cynanjingmba;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.renraro.cynanjingmba.json.XpathJson;

class AdvertisementLoadHandler extends Handler {
	final NewsActivity activity;
	AdvertisementLoadHandler(NewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch(msg.what) {
        // Message what 1 carries the raw response text in obj; every other what value is ignored.
        case 1:
        	String data = (String) msg.obj;
        	try {
				activity.advertisements = XpathJson.getInstance().getAdvertisements(data);
				// The field is overwritten before this check, so a null or empty parse leaves the
				// banner views as they were.
				if(activity.advertisements != null && activity.advertisements.size() > 0) {
					activity.addFocusIndicators();  //添加指示点
					activity.advertisementDes.setText(activity.advertisements.get(0).getTitle());
					activity.setBannerSelectListener();
					activity.bannerAdapter.setAdvertisements(activity.advertisements);
					activity.bannerAdapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonParseException e) {
				e.printStackTrace();
			}
			break;
        }
	}

}
