/*
 * Checks what MainActivity sets up against the backend server: the share logo copied from assets,
 * the home banner with its indicator dots and click targets, and the tiles with the category
 * preferences they fill. The offline test puts an entry in ACache and removes the active network,
 * so the banner comes from that entry. drawableOf is also used by other test classes to read which
 * dot image is showing.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.renraro.cynanjingmba.utils.ACache;
import com.renraro.cynanjingmba.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The share logo, the home banner and the home tiles, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@Test
	public void logoIsCopiedForSharingAtStart() throws Exception {
		// Building MainActivity alone starts the copy of the logo asset into DOWNLOADPATH.
		Robolectric.buildActivity(MainActivity.class).setup();
		File logo = new File(Constants.DOWNLOADPATH + "logo_share.png");
		InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("logo_share.png");
		byte[] expected = asset.readAllBytes();
		asset.close();
		// Polls the file length, since the copy may end after setup returns, then compares the
		// bytes.
		Backend.until(() -> logo.length() == expected.length);
		assertArrayEquals(expected, Files.readAllBytes(logo.toPath()));
	}

	@Test
	public void bannerShowsTheServersSlidesWithDotsAndOpensEachKind() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_focus_indicator_container);
		// Five slides give five dots, and the first dot starts with ic_focus.
		Backend.until(() -> dots.getChildCount() == 5);
		assertEquals(R.drawable.ic_focus, drawableOf(dots.getChildAt(0)));

		Gallery banner = (Gallery) main.findViewById(R.id.banner_gallery);
		// Position 7 with five slides is slide 2 (7 mod 5), so dot 2 takes ic_focus and dot 0
		// returns to ic_focus_select.
		banner.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_focus, drawableOf(dots.getChildAt(2)));
		assertEquals(R.drawable.ic_focus_select, drawableOf(dots.getChildAt(0)));

		Class<?>[] screens = {NewsDetailActivity.class, ContactActivity.class, NoticeDetailActivity.class,
				TaoActivityDetailActivity.class, SupplyDetailActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Positions 5 to 9 wrap to slides 0 to 4, one slide of each kind, each of which opens
			// its own screen.
			banner.performItemClick(null, i + 5, i + 5);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Position 0 is slide 0 again, the news item with id 15 and its title.
		banner.performItemClick(null, 0, 0);
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals("15", news.getStringExtra("id"));
		assertEquals("开学典礼", news.getStringExtra("title"));
	}

	@Test
	public void offlineBannerComesFromTheCache() {
		ACache.get(RuntimeEnvironment.getApplication()).put("AdvertisementCache",
				"[{\"title\":\"缓存的横幅\",\"images\":\"/uploads/slide/1.png\",\"modelid\":6,\"pkid\":\"2\"}]");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The single cached entry gives a single dot.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		((Gallery) main.findViewById(R.id.banner_gallery)).performItemClick(null, 0, 0);
		Intent supply = shadowOf(main).getNextStartedActivity();
		assertEquals(SupplyDetailActivity.class.getName(), supply.getComponent().getClassName());
		assertEquals("缓存的横幅", supply.getStringExtra("title"));
	}

	@Test
	public void tilesOpenTheirScreensAndCacheTheirCategories() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tiles = {R.id.home_item1, R.id.home_item2, R.id.home_item3, R.id.home_item4, R.id.home_item5,
				R.id.home_item6, R.id.home_item7, R.id.home_item8, R.id.home_item9};
		Class<?>[] screens = {TaoActivityActivity.class, NewsActivity.class, SupplyActivity.class,
				NoticeActivity.class, RhptActivity.class, ChuangyiActivity.class, LocationActivity.class,
				MoreLinkActivity.class, ContactActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the ninth tile passes a catid, which is 27.
			if (i == 8) {
				assertEquals("27", next.getStringExtra("catid"));
			}
		}

		SharedPreferences prefs = main.getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE);
		String[] keys = {"taocategorycache", "newscategorycache", "supplycategorycache", "noticecategorycache",
				"chuangyicategorycache"};
		String[] categories = {"讲座", "学院新闻", "供应", "招生公告", "创意计划"};
		// Waits until all five category preferences have been written, since the tiles' requests
		// end in no set order.
		Backend.until(() -> prefs.getAll().keySet().containsAll(Arrays.asList(keys)));
		for (int i = 0; i < keys.length; i++) {
			for (int j = 0; j < categories.length; j++) {
				// Each key must contain only its own category name: for example, taocategorycache
				// contains the first name but none of the other four.
				assertEquals(keys[i] + " " + categories[j], i == j, prefs.getString(keys[i], "").contains(categories[j]));
			}
		}
	}

	/** The drawable resource that an indicator dot shows. */
	static int drawableOf(android.view.View dot) {
		// The drawable's source resource id tells ic_focus from ic_focus_select.
		return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId();
	}
}
