/*
 * Drives the news, notice, activity and supply screens against the backend server. Each list test
 * writes its category preference first, builds the screen, waits for rows, and then filters
 * through the title popup with pick. Rows are read through the adapter, so header and footer views
 * have to be subtracted or offset. Login is simulated by writing the stored user id and
 * MyApplication's in-memory userId, with no login screen involved.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.CategoryAdapter;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.task.CategoryTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** News, notices, activities and supply posts with their popups and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	/**
	 * Each test gets a newly started server, and stop returns only after requests queued by
	 * earlier tests have finished.
	 */
	@Before
	public void freshBackend() throws Exception {
		Backend.stop();
		Backend.start();
	}

	@Test
	public void newsScreenShowsItsBannerAndThePopupFiltersTheList() throws Exception {
		// Waits until the category preference is written before the screen is built, so the screen
		// starts with the categories already stored.
		cacheCategories("1", "newscategorycache");
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = list(news);
		// Waits for both the banner, which has two indicator dots, and the first page of 12 rows;
		// rows() leaves out the banner header.
		Backend.until(() -> news.focusIndicatorContainer.getChildCount() == 2 && rows(list) == 12);
		assertEquals("国际认证", news.advertisementDes.getText().toString());
		assertEquals(1, list.getHeaderViewsCount());
		Gallery banner = (Gallery) news.bannerView.findViewById(R.id.banner_gallery_news);
		// With two slides, position 3 lands on the second slide (dot index 1); the looper must run
		// before its description and dot change.
		banner.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("校友分享会", news.advertisementDes.getText().toString());
		assertEquals(R.drawable.ic_focus, HomeTest.drawableOf(news.focusIndicatorContainer.getChildAt(1)));
		// Clicking that same position opens the slide's detail, which carries id 17.
		banner.performItemClick(null, 3, 3);
		assertEquals("17", shadowOf(news).getNextStartedActivity().getStringExtra("id"));

		// Choosing a category shows only that category's row, puts its name in the title and drops
		// the banner header, as the header count of 0 shows.
		pick(news, "校友动态");
		Backend.until(() -> rows(list) == 1);
		assertEquals("校友企业年终分享会", text(row(list, 0), R.id.title));
		assertEquals("十位校友分享创业经验。", text(row(list, 0), R.id.des));
		assertEquals("校友动态", text(news, R.id.title_popuwindow));
		assertEquals(0, list.getHeaderViewsCount());
		row(list, 0).findViewById(R.id.ly_layout).performClick();
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Rows under a category pass no image extra to the detail screen.
		assertNull(detail.getStringExtra("image"));

		// Going back to the full list brings back both the 12 rows and the banner header.
		pick(news, "全部");
		Backend.until(() -> rows(list) == 12);
		assertEquals(1, list.getHeaderViewsCount());
	}

	@Test
	public void detailScreensLoadTheirPageAndShareTitlePlusUrl() {
		// One intent serves all four screens, so it carries every extra any of them reads: title,
		// actTitle, isPass and image.
		List<Class<? extends Activity>> screens = Arrays.asList(NewsDetailActivity.class, NoticeDetailActivity.class, SupplyDetailActivity.class,
				TaoActivityDetailActivity.class);
		String[] pages = {"http://portal.example/index/news?id=2", "http://portal.example/index/announcement?id=2",
				"http://app-server.example/index/supply?id=2", "http://app-server.example/index/activity?id=2"};
		// The activity detail screen has its own share button id; the other three share the same
		// one.
		int[] shares = {R.id.iv_share, R.id.iv_share, R.id.iv_share, R.id.iv_share_act};
		for (int i = 0; i < screens.size(); i++) {
			Intent open = new Intent(RuntimeEnvironment.getApplication(), screens.get(i)).putExtra("id", "2")
					.putExtra("title", "标题").putExtra("actTitle", "标题").putExtra("isPass", true)
					.putExtra("image", "http://images.example/uploads/news/2.png");
			Activity detail = Robolectric.buildActivity(screens.get(i), open).setup().get();
			// Each screen loads the page for id 2 into its WebView.
			assertEquals(pages[i], shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadedUrl());
			detail.findViewById(shares[i]).performClick();
			Intent chooser = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
			// The shared text is the title directly followed by the page URL, then a newline and
			// the URL again.
			assertEquals("标题" + pages[i] + "\n" + pages[i], send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void noticePopupFiltersByCategoryAndARowOpensItsDetail() throws Exception {
		// Parent 4 fills the notice category preference that the popup lists.
		cacheCategories("4", "noticecategorycache");
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = list(notices);
		Backend.until(() -> rows(list) == 3);
		pick(notices, "活动公告");
		Backend.until(() -> rows(list) == 1);
		assertEquals("活动公告", text(notices, R.id.title_popuwindow));
		assertEquals("年会报名通知", text(row(list, 0), R.id.title));
		row(list, 0).findViewById(R.id.layout).performClick();
		Intent detail = shadowOf(notices).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The filtered row opens the notice with id 3.
		assertEquals("3", detail.getStringExtra("id"));
	}

	@Test
	public void activitiesFilterAndCreatingNeedsALogin() throws Exception {
		cacheCategories("5", "taocategorycache");
		TaoActivityActivity activities = Robolectric.buildActivity(TaoActivityActivity.class).setup().get();
		ListView list = list(activities);
		Backend.until(() -> rows(list) == 3);
		pick(activities, "联谊");
		Backend.until(() -> rows(list) == 1);
		assertEquals("新年联谊会", text(row(list, 0), R.id.title));
		row(list, 0).findViewById(R.id.layout).performClick();
		Intent detail = shadowOf(activities).getNextStartedActivity();
		assertEquals("3", detail.getStringExtra("id"));
		// Rows of the activity list pass isPass as true.
		assertTrue(detail.getBooleanExtra("isPass", false));

		// Without a stored user, the create button opens the login screen instead.
		activities.findViewById(R.id.iv_create).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activities).getNextStartedActivity().getComponent().getClassName());
		// After logIn the same button, on the same screen, opens the create screen.
		logIn("1");
		activities.findViewById(R.id.iv_create).performClick();
		assertEquals(CreateActivityActivity.class.getName(),
				shadowOf(activities).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signingUpTurnsTheButtonToSignedUpAndNeedsALogin() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TaoActivityDetailActivity.class)
				.putExtra("id", "1").putExtra("actTitle", "创业沙龙").putExtra("isPass", true);
		TaoActivityDetailActivity detail = Robolectric.buildActivity(TaoActivityDetailActivity.class, open).setup().get();
		// Without a login, tapping sign-up opens the login screen and leaves the button enabled.
		detail.findViewById(R.id.iv_order).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.findViewById(R.id.iv_order).isEnabled());

		logIn("1");
		// A new screen is built once the user is logged in; it starts with the not-yet-signed-up
		// image.
		TaoActivityDetailActivity mine = Robolectric.buildActivity(TaoActivityDetailActivity.class, open).setup().get();
		ImageView order = (ImageView) mine.findViewById(R.id.iv_order);
		assertEquals(R.drawable.baoming, shadowOf(order.getDrawable()).getCreatedFromResId());
		// With the server stopped, the sign-up request fails: the failure toast shows and the
		// button stays enabled for another try.
		Backend.stop();
		order.performClick();
		Backend.until(() -> "报名失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(order.isEnabled());
		// Once the server is back, a second tap succeeds, switches the image and disables the
		// button.
		Backend.start();
		order.performClick();
		Backend.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.yibaoming, shadowOf(order.getDrawable()).getCreatedFromResId());
		assertFalse(order.isEnabled());

		// A third screen learns the signed-up state from the server, so the wait polls until its
		// button is disabled.
		TaoActivityDetailActivity again = Robolectric.buildActivity(TaoActivityDetailActivity.class, open).setup().get();
		ImageView signedUp = (ImageView) again.findViewById(R.id.iv_order);
		Backend.until(() -> !signedUp.isEnabled());
		assertEquals(R.drawable.yibaoming, shadowOf(signedUp.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void supplyListMyPostsNeedALoginAndShowTheirReviewState() throws Exception {
		// Parent 6 fills the supply category preference.
		cacheCategories("6", "supplycategorycache");
		SupplyActivity supply = Robolectric.buildActivity(SupplyActivity.class).setup().get();
		ListView list = list(supply);
		Backend.until(() -> rows(list) == 2);
		assertEquals("办公场地出租", text(row(list, 0), R.id.supply_title));
		// Rows in the general list hide their review-state label.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.supply_state).getVisibility());
		// Choosing my posts without a login only shows a toast; the title keeps the default
		// heading, so the list is not switched.
		pick(supply, "我的发布");
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		assertEquals("供需发布", text(supply, R.id.title_popuwindow));
		supply.findViewById(R.id.iv_create).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(supply).getNextStartedActivity().getComponent().getClassName());

		// User 2 is logged in so that the my-posts request returns that user's posts.
		logIn("2");
		pick(supply, "我的发布");
		// The wait also checks the second row's title, because the list already shows 2 rows
		// before the new response arrives.
		Backend.until(() -> rows(list) == 2 && "二手投影仪转让".equals(text(row(list, 1), R.id.supply_title)));
		assertEquals("待审核", text(row(list, 1), R.id.supply_state));
		pick(supply, "需求");
		Backend.until(() -> rows(list) == 1);
		// A row in the demand category passes its own title to the detail screen.
		row(list, 0).findViewById(R.id.layout).performClick();
		Intent detail = shadowOf(supply).getNextStartedActivity();
		assertEquals(SupplyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("寻找软件外包团队", detail.getStringExtra("title"));
		supply.findViewById(R.id.iv_create).performClick();
		assertEquals(CreateSupplyActivity.class.getName(),
				shadowOf(supply).getNextStartedActivity().getComponent().getClassName());
	}

	/** Fetches the categories under parent as the home tile does, into the given preference. */
	private static void cacheCategories(String parent, String key) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		RequestParams params = new RequestParams();
		params.put("catid", parent);
		// The task runs on the app's AsyncTask executor, and the wait pumps the looper until the
		// task has stored its result under key.
		new CategoryTask(app).execute(params);
		// The preference file name must match the one the app writes, or the key never appears and
		// the wait times out.
		SharedPreferences prefs = app.getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE);
		Backend.until(() -> prefs.contains(key));
	}

	private static void logIn(String userid) {
		// commit writes at once, so screens built right after see the user id.
		RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).edit()
				.putString("userid", userid).commit();
		// The in-memory userId is set as well, so code reading either value sees the same user.
		MyApplication.getInstance().userId = userid;
	}

	/** Taps the title, then the popup's entry of that title. */
	private static void pick(Activity screen, String title) {
		screen.findViewById(R.id.title_popuwindow).performClick();
		// The popup is taken from the application shadow, which must be the one the title tap just
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView entries = (ListView) popup.getContentView().findViewById(R.id.popu_listview);
		CategoryAdapter categories = (CategoryAdapter) entries.getAdapter();
		for (int i = 0; i < categories.getCount(); i++) {
			if (title.equals(categories.getCategory(i).getTitle())) {
				// An item click must close the popup, which the next assertion checks.
				entries.performItemClick(null, i, i);
				assertFalse(popup.isShowing());
				return;
			}
		}
		// A title with no matching entry fails the test instead of leaving the list unfiltered.
		throw new AssertionError("no entry " + title);
	}

	private static ListView list(Activity screen) {
		// Reads the inner list from the screen's TotiPotentListView container.
		return ((TotiPotentListView) screen.findViewById(R.id.loaddataview)).getLoadMoreListView();
	}

	private static int rows(ListView list) {
		// Counts only data rows: for example, 12 rows, a banner header and one footer give a count
		// of 14 and a result of 12.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// Adapter positions include header views, so with a banner header row 0 sits at adapter
		// position 1; a null convert view makes the adapter build a new row view.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
