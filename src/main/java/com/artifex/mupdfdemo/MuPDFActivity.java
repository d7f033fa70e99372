/*
 * Opens the document named by the launching intent in MuPDFCore, puts the reader view under the
 * inflated button bar, and connects every bar control to a listener that calls back into this
 * activity. Search runs page by page on a background task and publishes its hit through the static
 * SearchTaskResult, which the page view reads when it draws. Clearing that result and invalidating
 * the reader view is how the boxes disappear. core is opened first and closed in onDestroy, so the
 * other members assume it is open while the activity lives.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.renraro.cynanjingmba.R;

import java.io.IOException;

/**
 * The PDF viewer of the file that the VIEW intent names (a path or a file URI): the document view
 * under a top bar whose children are the main bar (0), the search bar (1) and the selection bar
 * (2), and the copy message.
 */
public class MuPDFActivity extends Activity {

	MuPDFCore core;
	MuPDFReaderView mDocView;
	ViewAnimator mTopBarSwitcher;
	TextView mInfoView;
	ImageButton mSearchBack;
	ImageButton mSearchFwd;
	EditText mSearchText;
	final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The engine opens the file by its filesystem path; on failure the activity closes at
			// once and core stays null, which onDestroy checks.
			core = new MuPDFCore(getIntent().getData().getPath());
		} catch (IOException e) {
			Toast.makeText(this, R.string.open_failed, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The result is static, so a hit left from an earlier session would otherwise be drawn on
		// this document's pages.
		SearchTaskResult.set(null);
		mDocView = new MuPDFReaderView(this, core);
		View buttons = getLayoutInflater().inflate(R.layout.buttons, null);
		mTopBarSwitcher = (ViewAnimator) buttons.findViewById(R.id.switcher);
		mInfoView = (TextView) buttons.findViewById(R.id.info);
		mSearchBack = (ImageButton) buttons.findViewById(R.id.searchBack);
		mSearchFwd = (ImageButton) buttons.findViewById(R.id.searchForward);
		mSearchText = (EditText) buttons.findViewById(R.id.searchText);

		buttons.findViewById(R.id.searchButton).setOnClickListener(new SearchButtonClickListener(this));
		buttons.findViewById(R.id.selectButton).setOnClickListener(new SelectButtonClickListener(this));
		buttons.findViewById(R.id.cancel).setOnClickListener(new SearchCloseClickListener(this));
		mSearchBack.setOnClickListener(new SearchBackClickListener(this));
		mSearchFwd.setOnClickListener(new SearchForwardClickListener(this));
		mSearchText.addTextChangedListener(new SearchTextWatcher(this));
		mSearchText.setOnEditorActionListener(new SearchEditorActionListener(this));
		mSearchText.setOnKeyListener(new SearchKeyListener(this));
		buttons.findViewById(R.id.cancelSelectButton).setOnClickListener(new CancelSelectionClickListener(this));
		buttons.findViewById(R.id.copySelectButton).setOnClickListener(new CopySelectionClickListener(this, this));
		buttons.findViewById(R.id.strikeOutButton).setOnClickListener(new StrikeOutClickListener(this));

		FrameLayout layout = new FrameLayout(this);
		layout.addView(mDocView);
		// Added after the document view, so the frame draws the bar over it.
		layout.addView(buttons);
		setContentView(layout);
	}

	void searchModeOn() {
		// The search bar is shown and its field focused before the keyboard is requested, so the
		// keyboard attaches to that field.
		mTopBarSwitcher.setDisplayedChild(1);
		mSearchText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchText, 0);
	}

	void searchModeOff() {
		// Back to the main bar; the cleared result plus the redraw removes the highlighted boxes
		// from the page.
		mTopBarSwitcher.setDisplayedChild(0);
		hideKeyboard();
		SearchTaskResult.set(null);
		mDocView.resetupChildren();
	}

	@Override
	protected void onDestroy() {
		if (core != null) {
			core.close();
		}
		super.onDestroy();
	}

	/**
	 * Searches for the text in the given direction (1 forward, -1 backward) off the main thread,
	 * from the shown page, or from the next one when it holds the last result for the same text,
	 * and shows the first page where the text is found.
	 */
	void search(final int direction) {
		hideKeyboard();
		final String text = mSearchText.getText().toString();
		SearchTaskResult last = SearchTaskResult.get();
		// A repeat search is one for the same text as the stored result.
		final boolean again = last != null && last.txt.equals(text);
		int start = mDocView.getDisplayedViewIndex();
		// Example: the last hit for the same text was page 3 and page 3 is shown, so forward
		// starts at 4 and backward at 2. If page 5 is shown instead, the search starts on page 5
		// itself.
		final int from = again && last.pageNumber == start ? start + direction : start;
		final ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.searching_), true);
		new AsyncTask<Void, Void, SearchTaskResult>() {
			@Override
			protected SearchTaskResult doInBackground(Void... params) {
				// Steps one page at a time in the given direction and stops at either end without
				// wrapping; the first page with any box is the result.
				for (int page = from; page >= 0 && page < core.countPages(); page += direction) {
					RectF[] boxes = core.searchPage(page, text);
					if (boxes.length > 0) {
						return new SearchTaskResult(text, page, boxes);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(SearchTaskResult result) {
				progress.dismiss();
				// When nothing is found the old result stays stored, and the message tells a
				// repeat search (no more hits that way) from a fresh one.
				if (result == null) {
					Toast.makeText(MuPDFActivity.this, again ? R.string.no_further_occurences_found
							: R.string.text_not_found, Toast.LENGTH_SHORT).show();
					return;
				}
				SearchTaskResult.set(result);
				// Turning to the page also drops any selection there, and the redraw then shows
				// the new boxes.
				mDocView.setDisplayedViewIndex(result.pageNumber);
				mDocView.resetupChildren();
			}
		}.execute();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
	}
}
