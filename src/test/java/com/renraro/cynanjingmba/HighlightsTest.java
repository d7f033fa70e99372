/*
 * Opens the main screen on its second pager page and checks how the highlights list loads, pages,
 * refreshes and opens rows. openHighlights sets the shared fields that every helper reads, so it
 * must run first. Scrolling to the end triggers the next page and a pull gesture triggers a
 * refresh; both go to the server through the container's request task. One test holds back
 * background tasks to see the cached page before any request answers.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renraro.cynanjingmba.listview.LoadMoreListView;
import com.renraro.cynanjingmba.listview.TotiPotentListView;
import com.renraro.cynanjingmba.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The highlights tab lists the server's news of catid 6, page by page. */
@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {

	/**
	 * All three fields are set only by openHighlights.
	 */
	private MainActivity main;
	private TotiPotentListView container;
	private LoadMoreListView list;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	private void openHighlights() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
		container = (TotiPotentListView) main.findViewById(R.id.loaddataview);
		list = container.getLoadMoreListView();
	}

	@Test
	public void pagesThroughTheNewsUntilTheLastPageAndOpensARow() throws Exception {
		openHighlights();
		// The first page gives 12 rows and the second adds 2, which makes 14 in all.
		Backend.until(() -> rows() == 12);
		assertEquals("精彩回顾 1", title(0));

		scrollToEnd();
		Backend.until(() -> rows() == 14);
		assertEquals("精彩回顾 14", title(13));

		// Once the short last page has loaded, scrolling to the end starts no new request, so the
		// container keeps the same task object, and the load-more footer is gone.
		Object lastTask = container.getRequestDataAsyncTask();
		scrollToEnd();
		assertSame(lastTask, container.getRequestDataAsyncTask());
		assertEquals(0, list.getFooterViewsCount());

		// The third row has id 3, and its relative image path is passed on as a full image URL.
		row(2).findViewById(R.id.ly_layout).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals("精彩回顾 3", detail.getStringExtra("title"));
		assertEquals("http://images.example/uploads/news/3.png", detail.getStringExtra("image"));
	}

	@Test
	public void cachedFirstPageShowsAtOnceAndPullToRefreshReplacesTheList() throws Exception {
		ACache.get(RuntimeEnvironment.getApplication()).put("NewsViewCache",
				"[{\"id\":\"99\",\"title\":\"缓存的新闻\",\"image\":\"/uploads/news/1.png\",\"ctime\":\"2026-01-01\"}]");
		List<Runnable> background = new ArrayList<Runnable>();
		// Background tasks are collected instead of run, so the screen opens showing only the
		// cached single row.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		openHighlights();
		assertEquals(1, rows());
		assertEquals("缓存的新闻", title(0));
		// The default executor is restored before the held tasks run on this thread; their results
		// reach the list while until pumps the looper.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : background) {
			task.run();
		}
		Backend.until(() -> rows() == 12);
		assertEquals("精彩回顾 1", title(0));

		scrollToEnd();
		Backend.until(() -> rows() == 14);
		// A refresh after two pages replaces the 14 rows with the 12 of the first page.
		pullDown();
		Backend.until(() -> rows() == 12);
		assertEquals("精彩回顾 1", title(0));
	}

	@Test
	public void failedRefreshLeavesTheListAsItWas() throws Exception {
		openHighlights();
		Backend.until(() -> rows() == 12);
		scrollToEnd();
		Backend.until(() -> rows() == 14);
		// With the server stopped, the refresh request fails; the finally block restarts the
		// server so that later tests still find it.
		Backend.stop();
		try {
			pullDown();
			// The wait ends when the refresh progress view is hidden, and after that the list must
			// still hold all 14 rows.
			Backend.until(() -> !main.findViewById(R.id.pull_to_refresh_progress).isShown());
			assertEquals(14, rows());
			assertEquals("精彩回顾 14", title(13));
		} finally {
			Backend.start();
		}
	}

	private int rows() {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private View row(int position) {
		// Uses the given position as the adapter position, with no header offset.
		return list.getAdapter().getView(position, null, list);
	}

	private String title(int position) {
		return ((TextView) row(position).findViewById(R.id.title)).getText().toString();
	}

	private void scrollToEnd() {
		// The looper runs between the selection and the scroll event, so the list is laid out at
		// its end before the idle scroll state arrives.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger pulling the list down from its top, past the refresh threshold, and letting go. */
	private void pullDown() {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = main.findViewById(R.id.main_pull_refresh_view);
		long now = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP};
		// The finger goes down at y 10, moves to 200 and then 400, and lifts at 400, a pull of 390
		// pixels; event times step by 1 ms.
		float[] heights = {10, 200, 400, 400};
		for (int i = 0; i < actions.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], 50, heights[i], 0));
		}
	}
}
