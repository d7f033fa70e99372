package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The page of one category (extras "title" and "catid"), as RhptDetailActivity shows a platform.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String catid;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		try {
			catid = getIntent().getStringExtra("catid");
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.content);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络没有连接！", Toast.LENGTH_SHORT).show();
		} else {
			webView.loadUrl("http://portal.example/app/index/page?catid=" + catid);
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
		setupWebViewZoom(webView);
		super.onDestroy();
	}
}
