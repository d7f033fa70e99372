/*
 * Opens the screen that matches a tapped banner advertisement's model id: 1 news detail, 2
 * contact, 4 notice detail, 5 activity detail, 6 supply detail; other ids do nothing. The gallery
 * position is reduced modulo the list size, so positions beyond the list wrap back onto it. Any
 * exception during lookup or launch is caught and printed.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NewsAdClickListener implements AdapterView.OnItemClickListener {
	final NewsActivity activity;
	NewsAdClickListener(NewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Returning on a missing or empty list also keeps the modulo below from dividing by
			// zero.
			if(activity.advertisements == null || activity.advertisements.size() == 0) {
				return ;
			}
			// Example: with 3 ads, position 7 maps to 7 % 3 = 1, the second advertisement.
			if(activity.advertisements.get(position%activity.advertisements.size()).getModelid() == 1) {  //新闻动态
				Intent intent = new Intent(activity, NewsDetailActivity.class);
				intent.putExtra("id", activity.advertisements.get(position%activity.advertisements.size()).getPkid());
				intent.putExtra("title", activity.advertisements.get(position%activity.advertisements.size()).getTitle());
				// The image extra is the fixed image host prefix joined with the ad's relative
				// images path.
				intent.putExtra("image", new StringBuilder("http://images.example").append(activity.advertisements.get(position%activity.advertisements.size()).getImages()).toString());
				activity.startActivity(intent);
			}else if(activity.advertisements.get(position%activity.advertisements.size()).getModelid() == 2) { //链接
				Intent intent = new Intent(activity, ContactActivity.class);
				intent.putExtra("title", activity.advertisements.get(position%activity.advertisements.size()).getTitle());
				// For link ads the pkid is passed under catid rather than id.
				intent.putExtra("catid", activity.advertisements.get(position%activity.advertisements.size()).getPkid());
				activity.startActivity(intent);
			}else if(activity.advertisements.get(position%activity.advertisements.size()).getModelid() == 4) {  //通知公告
				Intent intent = new Intent(activity, NoticeDetailActivity.class);
				intent.putExtra("id", activity.advertisements.get(position%activity.advertisements.size()).getPkid());
				intent.putExtra("title", activity.advertisements.get(position%activity.advertisements.size()).getTitle());
				activity.startActivity(intent);
			}else if(activity.advertisements.get(position%activity.advertisements.size()).getModelid() == 5) {  //淘活动
				Intent intent = new Intent(activity, TaoActivityDetailActivity.class);
				intent.putExtra("id", activity.advertisements.get(position%activity.advertisements.size()).getPkid());
				// This target reads its title from actTitle rather than title.
				intent.putExtra("actTitle", activity.advertisements.get(position%activity.advertisements.size()).getTitle());
				intent.putExtra("image", new StringBuilder("http://images.example").append(activity.advertisements.get(position%activity.advertisements.size()).getImages()).toString());
				intent.putExtra("isPass", true);   //传数据
				activity.startActivity(intent);
			}else if(activity.advertisements.get(position%activity.advertisements.size()).getModelid() == 6) {  //供需发布
				Intent intent = new Intent(activity, SupplyDetailActivity.class);
				intent.putExtra("id", activity.advertisements.get(position%activity.advertisements.size()).getPkid());
				intent.putExtra("title", activity.advertisements.get(position%activity.advertisements.size()).getTitle());
				activity.startActivity(intent);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
