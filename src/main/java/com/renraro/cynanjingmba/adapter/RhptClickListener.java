/*
 * Opens RhptDetailActivity for a grid cell, sending the item's category id (not its own id) as
 * "id" along with its title. The item is fetched by position at click time, from the list the
 * adapter holds at that moment.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.cynanjingmba.RhptDetailActivity;

class RhptClickListener implements  View.OnClickListener{
	final RhptAdapter adapter;
	private final int position;
	RhptClickListener(RhptAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context,RhptDetailActivity.class );
		intent.putExtra("id", adapter.getInfo(position).getCatid());
		intent.putExtra("title", adapter.getInfo(position).getTitle());
		adapter.context.startActivity(intent);
	}

}
