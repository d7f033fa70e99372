package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Context;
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

/**
 * The PDF viewer: the document view under a top bar whose children are the main bar (0), the
 * search bar (1) and the selection bar (2), and the copy message.
 */
public class MuPDFActivity extends Activity {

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
		mDocView = new MuPDFReaderView(this);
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
		layout.addView(buttons);
		setContentView(layout);
	}

	void searchModeOn() {
		mTopBarSwitcher.setDisplayedChild(1);
		mSearchText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchText, 0);
	}

	void searchModeOff() {
		mTopBarSwitcher.setDisplayedChild(0);
		hideKeyboard();
		SearchTaskResult.set(null);
		mDocView.resetupChildren();
	}

	/**
	 * Searches for the text in the given direction (1 forward, -1 backward). No engine reads the
	 * pages' text yet, so nothing is found.
	 */
	void search(int direction) {
		hideKeyboard();
		Toast.makeText(this, R.string.text_not_found, Toast.LENGTH_SHORT).show();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
	}
}
