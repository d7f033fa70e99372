/*
 * Checks the content pages that are loaded from the portal: the platform grid with its cache, the
 * showcase list with PDF downloads and videos, the location map, the link list and the contact
 * page. Grid tests hold AsyncTask work in a list, so they can assert on what is shown from the
 * cache before the network answer is applied by runTasks. Other tests wait on Backend.until for
 * adapters to fill, then read rows built directly from the adapters. Detail pages are checked
 * through the URL their WebView last loaded and through the share chooser they start. The static
 * helpers at the end are shared by all the tests.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import map.MapView;

/** Platforms, showcase, location, links and contact, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * Every detail page loads this prefix followed by the catid, for example catid 31 gives PAGE +
	 * "31".
	 */
	private static final String PAGE = "http://portal.example/app/index/page?catid=";

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@Test
	public void platformGridShowsTheCacheFirstAndRefreshesOnlyWhenTheAnswerDiffers() throws Exception {
		// The grid reads and writes its cache under the "rhptcache" key of these preferences.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA",
				Context.MODE_PRIVATE);
		// The cache is seeded with one entry that differs from what the server sends, so a changed
		// answer can be seen.
		prefs.edit().putString("rhptcache", "[{\"catid\":\"40\",\"title\":\"旧平台\",\"image\":\"/x.png\"}]").commit();
		List<Runnable> background = new ArrayList<Runnable>();
		// Started AsyncTasks are added to the list instead of running, so only the cached grid is
		// there when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		RhptActivity rhpt = Robolectric.buildActivity(RhptActivity.class).setup().get();
		GridView grid = (GridView) rhpt.findViewById(R.id.girdview);
		// One cell comes from the seeded cache entry, before any request has finished.
		assertEquals(1, grid.getAdapter().getCount());
		runTasks(background);
		// The server's answer has three platforms, replaces the grid and is written back to the
		// cache.
		assertEquals(3, grid.getAdapter().getCount());
		String answer = prefs.getString("rhptcache", "");
		assertTrue(answer.contains("创业孵化器"));

		// the same answer again: the grid shown from the cache stays
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		rhpt = Robolectric.buildActivity(RhptActivity.class).setup().get();
		grid = (GridView) rhpt.findViewById(R.id.girdview);
		ListAdapter cached = grid.getAdapter();
		runTasks(background);
		// The same adapter instance after the answer proves the grid was not rebuilt when the
		// answer matched the cache.
		assertSame(cached, grid.getAdapter());
		assertEquals(answer, prefs.getString("rhptcache", ""));

		// The first cell's image opens the detail with that platform's catid.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		Intent detail = shadowOf(rhpt).getNextStartedActivity();
		assertEquals("31", detail.getStringExtra("id"));
		RhptDetailActivity page = Robolectric.buildActivity(RhptDetailActivity.class, detail).setup().get();
		assertEquals(PAGE + "31", loadedUrl(page, R.id.content));
		assertEquals("校友会", text(page, R.id.title));
		page.findViewById(R.id.iv_share).performClick();
		Intent share = shared(page);
		assertEquals("校友会", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text starts with the title followed by the page URL, with no separator in
		// between.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("校友会" + PAGE + "31"));
	}

	@Test
	public void platformGridKeepsTheCacheWhenTheServerIsDown() throws Exception {
		// The cache is seeded so there is something to keep when the request fails.
		RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).edit()
				.putString("rhptcache", "[{\"catid\":\"40\",\"title\":\"旧平台\",\"image\":\"/x.png\"}]").commit();
		// With the Backend stopped the request fails, so the failure toast shows while the cached
		// cell stays.
		Backend.stop();
		try {
			RhptActivity rhpt = Robolectric.buildActivity(RhptActivity.class).setup().get();
			Backend.until(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, ((GridView) rhpt.findViewById(R.id.girdview)).getAdapter().getCount());
		} finally {
			// Restarting in finally keeps the server up for later tests even when an assertion
			// fails.
			Backend.start();
		}
	}

	@Test
	public void pdfIsDownloadedOnceThenOpenedFromDisk() throws Exception {
		// A mounted external storage is needed for files to be written under DOWNLOADPATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File pdf = new File(Constants.DOWNLOADPATH + "plan.pdf");
		// Deleting the file first makes the first tap take the download path.
		pdf.delete();
		ChuangyiActivity showcase = openShowcase();
		View preview = row(showcase, 0).findViewById(R.id.scan);
		assertEquals("预览", ((TextView) preview).getText().toString());

		preview.performClick();
		// Nothing opens at once, because the file has to be downloaded first.
		assertNull(shadowOf(showcase).getNextStartedActivity());
		Intent[] view = new Intent[1];
		// The one-element array lets the lambda keep the intent it takes off the queue, since
		// getNextStartedActivity removes it.
		Backend.until(() -> (view[0] = shadowOf(showcase).getNextStartedActivity()) != null);
		assertPdfView(pdf, view[0]);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在加载...", shadowOf(progress).getMessage().toString());
		// The loading dialog has been dismissed by the time the viewer opens.
		assertFalse(progress.isShowing());
		byte[] bytes = java.nio.file.Files.readAllBytes(pdf.toPath());
		assertEquals("%PDF", new String(bytes, 0, 4));

		// the second tap opens the file at once, without asking the server again
		pdf.setLastModified(1000000L);
		preview.performClick();
		assertPdfView(pdf, shadowOf(showcase).getNextStartedActivity());
		// The unchanged time shows the second tap opened the file on disk without downloading it
		// again.
		assertEquals(1000000L, pdf.lastModified());
	}

	@Test
	public void videoOpensInItsDetailWhereBackLeavesFullScreenFirst() throws Exception {
		// Two categories are cached, so the popup can be filled before any request.
		RuntimeEnvironment.getApplication().getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).edit()
				.putString("chuangyicategorycache",
						"[{\"catid\":\"25\",\"title\":\"创意计划\"},{\"catid\":\"26\",\"title\":\"创意视频\"}]")
				.commit();
		ChuangyiActivity showcase = openShowcase();
		showcase.findViewById(R.id.title_popuwindow).performClick();
		ListView categories = (ListView) showcase.popupWindow.getContentView().findViewById(R.id.popu_listview);
		// The popup has three rows for the two cached categories, so the cached ones start at
		// position 1.
		assertEquals(3, categories.getAdapter().getCount());
		// Position 2 is the last row, the second cached category, which then also becomes the
		// title.
		categories.performItemClick(null, 2, 2);
		Backend.until(() -> showcase.adapter.getCount() == 1);
		assertEquals("创意视频", text(showcase, R.id.title_popuwindow));

		View play = row(showcase, 0).findViewById(R.id.scan);
		assertEquals("播放", ((TextView) play).getText().toString());
		play.performClick();
		Intent detail = shadowOf(showcase).getNextStartedActivity();
		ChuangyiDetailActivity video = Robolectric.buildActivity(ChuangyiDetailActivity.class, detail).setup().get();
		String url = "http://media.example/files/showcase/video.html";
		assertEquals(url, loadedUrl(video, R.id.video_webview));

		WebView web = (WebView) video.findViewById(R.id.video_webview);
		View player = new View(video);
		// Showing a custom view hides the WebView, as a page does when it enters full screen.
		shadowOf(web).getWebChromeClient().onShowCustomView(player, () -> { });
		assertEquals(View.GONE, web.getVisibility());
		// In full screen the back key leaves full screen rather than closing the activity.
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(video.isFinishing());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.video_view).getVisibility());

		// Keys other than back are not consumed, so onKeyDown returns false.
		assertFalse(video.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		video.findViewById(R.id.iv_share).performClick();
		assertTrue(shared(video).getStringExtra(Intent.EXTRA_TEXT).startsWith("创意大赛宣传片" + url));
		// Out of full screen, back closes the activity.
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());
	}

	@Test
	public void locationMapIsCentredOnTheSchoolWithAMarker() {
		// The map is checked against the constants on LocationActivity, with a delta of 0, so both
		// must match exactly.
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		assertEquals("位置", text(location, R.id.title));
		MapView map = (MapView) location.findViewById(R.id.bmapView);
		double[] school = {LocationActivity.LATITUDE, LocationActivity.LONGITUDE};
		assertArrayEquals(school, map.getCenter(), 0);
		assertArrayEquals(school, map.getMarkerPosition(), 0);
		assertEquals("南京MBA", map.getMarkerTitle());
		// The back icon closes the screen.
		location.findViewById(R.id.iv_back).performClick();
		assertTrue(location.isFinishing());
	}

	@Test
	public void linkRowOpensItsPage() throws Exception {
		MoreLinkActivity links = Robolectric.buildActivity(MoreLinkActivity.class).setup().get();
		ListView list = (ListView) links.findViewById(R.id.listview);
		// The list is filled from the server, so the test waits for its two rows.
		Backend.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("图书馆",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textview)).getText().toString());
		// Position and id are both 1, the second link, which maps to catid 29.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(links).getNextStartedActivity();
		MoreLinkDetailActivity page = Robolectric.buildActivity(MoreLinkDetailActivity.class, detail).setup().get();
		assertEquals("图书馆", text(page, R.id.title));
		assertEquals(PAGE + "29", loadedUrl(page, R.id.content));
	}

	@Test
	public void contactShowsThePageOfItsCatid() {
		// The page to load is built only from the catid extra, and the title comes from the title
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
				.putExtra("title", "联系我们").putExtra("catid", "27");
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		assertEquals("联系我们", text(contact, R.id.title));
		assertEquals(PAGE + "27", loadedUrl(contact, R.id.content));
	}

	/**
	 * The executor override is cleared first, so tasks the captured ones start run normally.
	 */
	private static void runTasks(List<Runnable> background) {
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : background) {
			task.run();
		}
		// Clearing lets the same list capture tasks again.
		background.clear();
		// Idling runs the results that the tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The showcase is built and returned once its first load has put two rows in the adapter.
	 */
	private static ChuangyiActivity openShowcase() throws Exception {
		ChuangyiActivity showcase = Robolectric.buildActivity(ChuangyiActivity.class).setup().get();
		Backend.until(() -> showcase.adapter.getCount() == 2);
		return showcase;
	}

	private static View row(ChuangyiActivity showcase, int position) {
		TotiPotentListView container = (TotiPotentListView) showcase.findViewById(R.id.loaddataview);
		// The parent passed is the inner list of the TotiPotentListView, which the adapter uses
		// when inflating a row.
		return showcase.adapter.getView(position, null, container.getLoadMoreListView());
	}

	/**
	 * The viewer is checked by the activity the package manager resolves for the intent, not by
	 * the intent's component.
	 */
	private static void assertPdfView(File pdf, Intent view) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(pdf), view.getData());
		// resolveActivity returns null if nothing matches, so a missing viewer fails this line
		// with an exception.
		assertEquals("com.artifex.mupdfdemo.MuPDFActivity",
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String loadedUrl(Activity activity, int id) {
		// The URL is read from the WebView's shadow, since no page actually loads.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** The ACTION_SEND inside the share chooser that the activity started. */
	private static Intent shared(Activity activity) {
		// The chooser is taken off the queue, so a later call returns a different intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent is carried inside the chooser as its EXTRA_INTENT extra.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
