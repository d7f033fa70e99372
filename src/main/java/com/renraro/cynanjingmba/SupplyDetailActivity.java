/*
 * Shows one supply post as a server web page in a WebView, keyed by the id and title passed in the
 * launching Intent, and lets the user share it through ShareSDK's one-key share dialog. The title
 * fills the header, and the share button builds a text and link pointing at the same page. The
 * WebView is handed to destroyWebView when the screen is destroyed.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.cynanjingmba.utils.Constants;

public class SupplyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private String articleId, articleTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		try {
			articleId = getIntent().getStringExtra("id");
			articleTitle = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();

	}

	private void initViews() {

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout rightBtn = (LinearLayout) findViewById(R.id.iv_share);
		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(articleTitle);
		backBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.content);
		WebSettings webSettings = webView.getSettings();
		// These settings fit the page to the screen width, start zoomed out so the whole page is
		// visible, and allow pinch zoom, zoom controls and JavaScript.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		// Without a network only a toast appears and nothing is loaded; the page is not retried
		// when the connection returns.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络没有连接！", Toast.LENGTH_SHORT).show();
		} else {
			loadPage(); 
		}
	}

	private void loadPage() {
		try {
			webView.loadUrl("http://app-server.example/index/supply?id="
					+ articleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			String shareurl = "http://app-server.example" + "/index/supply?id="
					+ articleId;
			shareContent(articleTitle, (articleTitle + shareurl));
			break;
		default:
			break;
		}
	}

	private void shareContent(String title, String content) {

		// 初始化SDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 通知栏和提示文字使用的logo
		oks.setNotification(R.drawable.logo_sml, getString(R.string.app_name));
		// 设置分享内容
		oks.setTitle(title);
		oks.setText(content);
		// The share image is the logo_share.png file expected under Constants.DOWNLOADPATH.
		oks.setImagePath(Constants.DOWNLOADPATH+"logo_share.png");
		String url = "http://app-server.example/index/supply?id="
				+ articleId;
		oks.setUrl(url);
		oks.show(SupplyDetailActivity.this);

	}

	@Override
	public void onDestroy() {
		// destroyWebView receives the WebView before super.onDestroy runs.
		this.destroyWebView(webView);
		super.onDestroy();
	}
}
