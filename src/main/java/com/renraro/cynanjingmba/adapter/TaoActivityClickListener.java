/*
 * Opens TaoActivityDetailActivity for one activity item. It passes the item's id, its title under
 * "actTitle", an image URL made absolute the same way the adapter loads it, and an isPass flag.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renraro.cynanjingmba.TaoActivityDetailActivity;
import com.renraro.cynanjingmba.model.TaoActivityInfo;

class TaoActivityClickListener implements View.OnClickListener {
	final TaoActivityAdapter adapter;
	private final TaoActivityInfo info;
	
	TaoActivityClickListener(TaoActivityAdapter adapter, TaoActivityInfo info){
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, TaoActivityDetailActivity.class);
		intent.putExtra("id", info.getId());
		intent.putExtra("actTitle", info.getTitle());
		if(TextUtils.isEmpty(info.getImage()) || info.getImage().startsWith("http://")){
			intent.putExtra("image", info.getImage());
		}else{
			intent.putExtra("image", "http://images.example"+info.getImage());
		}
		// isPass is true only when ispass equals 1; 0, -1 or any other value sends false.
		if (info.getIspass() == 1){
			intent.putExtra("isPass", true);
		}else{
			intent.putExtra("isPass", false);
		}
		adapter.context.startActivity(intent);
	}
	
}
