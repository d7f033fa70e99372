/*
 * Shows one news item in a WebView and lets the user share it. onCreate reads the id, title and
 * image extras from the launching Intent, then initViews wires the back and share buttons,
 * configures the WebView and calls loadContent only when a network is available. The share button
 * builds text from the title plus the detail link and hands it, with an image, to ShareSDK's
 * one-key share panel. onDestroy passes the WebView to destroyWebView before the superclass
 * teardown runs.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.cynanjingmba.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String newsId;
	private String title;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		// Extras missing from the Intent leave these fields null; a null newsId is concatenated
		// into the page and share URLs as the text "null".
		try {
			newsId = this.getIntent().getStringExtra("id");
			title = this.getIntent().getStringExtra("title");
			imageUrl = this.getIntent().getStringExtra("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	/**
	 * 初始化标题栏和网页视图，有网络时加载新闻详情
	 */
	private void initViews() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout mShare = (LinearLayout) findViewById(R.id.iv_share);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("新闻详情");
		mBack.setVisibility(View.VISIBLE);
		mShare.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);

		webView = (WebView) this.findViewById(R.id.content);

		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		// With no connection only a toast appears and loadContent is not called, so the WebView
		// stays empty.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络没有连接！", Toast.LENGTH_SHORT).show();
		} else {
			this.loadContent();
		}
	}

	/**
	 * 加载newDetailinfo content
	 */
	private void loadContent() {
		try {
			String detailurl = "http://portal.example/index/news?id="
					+ newsId;
			webView.loadUrl(detailurl);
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
			// Title and link are joined with no separator, e.g. title "A" and id "7" give "A"
			// followed directly by the link ending in "?id=7".
			String content = title + "http://portal.example/index/news?id=" + newsId;
			shareNews(title, content, imageUrl);
			break;
		}
	}

	private void shareNews(String title, String content, String imageurl) {
		// 初始化ShareSDK
		ShareSDK.initSDK(NewsDetailActivity.this);
		// 创建分享面板
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置分享标题
		oks.setNotification(R.drawable.logo_sml, getString(R.string.app_name));
		oks.setTitle(title);
		// 分享文本
		oks.setText(content);
		// A non-empty image URL is resolved to its file in ImageLoader's disk cache, so the share
		// carries the picture already downloaded for the list; otherwise the logo_share.png file
		// under Constants.DOWNLOADPATH is used.
		if (!TextUtils.isEmpty(imageurl))
			oks.setImagePath(ImageLoader.getInstance().getDiskCache()
					.get(imageurl).getAbsolutePath());
		else
			oks.setImagePath(Constants.DOWNLOADPATH + "logo_share.png");
		// 分享链接
		oks.setUrl("http://portal.example/index/news?id=" + newsId);
		// 显示分享面板
		oks.show(NewsDetailActivity.this);
	}

	@Override
	public void onDestroy() {
		destroyWebView(webView);
		super.onDestroy();
	}
}
