/*
 * Shows one web page in a WebView under a title bar. The title and the address come from the
 * starting intent. The page loads only when the network is available. onDestroy hands the WebView
 * to destroyWebView before the base class tears down.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The page of one link (extras "link" and "title").
 */
public class MoreLinkDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String title;

	/** The address the page loads. */
	String pageUrl() {
		// Null when the intent has no such extra.
		return getIntent().getStringExtra("link");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		try {
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		// A missing title extra leaves title null, and the bar shows empty text.
		mTitle.setText(title);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.content);
		WebSettings settings = webView.getSettings();
		// Single-column layout with a wide viewport and overview mode fits the page to the screen
		// width; the zoom settings let the user scale it.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		// With no network a toast is shown and nothing is loaded, and the load is not tried again
		// later.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络没有连接！", Toast.LENGTH_SHORT).show();
		} else {
			webView.loadUrl(pageUrl());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Released before super.onDestroy, while the activity is still alive.
		destroyWebView(webView);
		super.onDestroy();
	}
}
