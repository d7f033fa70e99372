/*
 * Starts NoticeDetailActivity from the adapter's context for one notice, passing its id and title
 * as the "id" and "title" extras. The notice is captured when the row is bound, not looked up at
 * click time.
 */
package com.renraro.cynanjingmba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.cynanjingmba.NoticeDetailActivity;
import com.renraro.cynanjingmba.model.Notice;

class NoticeClickListener implements  View.OnClickListener{
	final NoticeAdapter adapter;
	private final Notice notice;
	NoticeClickListener(NoticeAdapter adapter, Notice notice){
		this.adapter = adapter;
		this.notice = notice;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context,NoticeDetailActivity.class );
		intent.putExtra("id", notice.getId());
		intent.putExtra("title", notice.getTitle());
		adapter.context.startActivity(intent);
	}

}
