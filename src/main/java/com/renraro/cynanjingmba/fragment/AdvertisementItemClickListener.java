/*
 * Opens a detail screen for a tapped banner item, chosen by the advertisement's model id: 1, 2, 4,
 * 5 and 6 each launch a different activity, and any other id does nothing. The item's pkid and
 * title travel as extras, under keys that vary by target. The list is read from the fragment on
 * every click, so it sees whatever list the handler assigned last.
 */
package com.renraro.cynanjingmba.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renraro.cynanjingmba.ContactActivity;
import com.renraro.cynanjingmba.NewsDetailActivity;
import com.renraro.cynanjingmba.NoticeDetailActivity;
import com.renraro.cynanjingmba.SupplyDetailActivity;
import com.renraro.cynanjingmba.TaoActivityDetailActivity;

class AdvertisementItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment indexFragment;
    AdvertisementItemClickListener(IndexFragment indexfragment) {
        indexFragment = indexfragment;
       
    }
	@Override
	public void onItemClick(AdapterView<?> view, View v, int pos, long id) {
		try {
			// Returning early on a null or empty list also keeps the modulo below from dividing by
			// zero.
			if (indexFragment.adInfos == null || indexFragment.adInfos.size() == 0)
				return;
			// The gallery position can run past the end of the list, so it is wrapped: with 3 ads,
			// position 7 picks index 7 % 3 = 1.
			if (indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getModelid() == 1) {//跳转新闻
				Intent intent = new Intent(indexFragment.getActivity(), NewsDetailActivity.class);
				intent.putExtra("id", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getPkid());
				intent.putExtra("title", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getTitle());
				// The image extra is a fixed URL prefix joined to the item's relative image path.
				intent.putExtra("image", "http://portal.example" + indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getImages());
				indexFragment.startActivity(intent);
			} else if (indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getModelid() == 2) {//跳转交流
				Intent intent = new Intent(indexFragment.getActivity(), ContactActivity.class);
				intent.putExtra("title", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getTitle());
				// This target takes the pkid under catid rather than id, and gets no image.
				intent.putExtra("catid", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getPkid());
				indexFragment.startActivity(intent);
			} else if (indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getModelid() == 4) {//跳转公告
				Intent intent = new Intent(indexFragment.getActivity(), NoticeDetailActivity.class);
				intent.putExtra("id", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getPkid());
				intent.putExtra("title", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getTitle());
				indexFragment.startActivity(intent);
			} else if (indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getModelid() == 5) {//跳转活动
				Intent intent = new Intent(indexFragment.getActivity(), TaoActivityDetailActivity.class);
				intent.putExtra("id", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getPkid());
				// The activity screen reads its title from actTitle and also receives isPass set
				// to true.
				intent.putExtra("actTitle", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getTitle());
				intent.putExtra("image", "http://portal.example" + indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getImages());
				intent.putExtra("isPass", true);
				indexFragment.startActivity(intent);
			} else if (indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getModelid() == 6) {//跳转供应
				Intent intent = new Intent(indexFragment.getActivity(), SupplyDetailActivity.class);
				intent.putExtra("id", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getPkid());
				intent.putExtra("title", indexFragment.adInfos.get(pos % indexFragment.adInfos.size()).getTitle());
				indexFragment.startActivity(intent);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
