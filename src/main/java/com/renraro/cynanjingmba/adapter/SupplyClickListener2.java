/*
 * Starts SupplyDetailActivity through the adapter's context, with the bound item's id and title as
 * the "id" and "title" extras. The item is captured when the row is bound.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.cynanjingmba.SupplyDetailActivity;
import com.renraro.cynanjingmba.model.SupplyInfo;

class SupplyClickListener2 implements View.OnClickListener {
	final SupplyAdapter2 adapter;
	private final SupplyInfo info;
	
	SupplyClickListener2(SupplyAdapter2 adapter, SupplyInfo info){
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, SupplyDetailActivity.class);
		intent.putExtra("id", info.getId());
		intent.putExtra("title", info.getTitle());
		adapter.context.startActivity(intent);
	}
	
}
