/*
 * Shows one announcement in a WebView and offers sharing it. onCreate takes the id and title
 * extras, and initViews sets up the title bar and the WebView and loads the announcement page only
 * when a network is available. The share button posts the title plus link through ShareSDK's
 * one-key panel with a fixed logo image, and onDestroy hands the WebView to destroyWebView before
 * the superclass teardown.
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

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String noticeId;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		// Extras missing from the Intent leave the fields null; a null noticeId becomes the text
		// "null" in both the page and the share URLs.
		try {
			noticeId = this.getIntent().getStringExtra("id");
			title = this.getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	/**
	 * 初始化标题栏和网页视图，有网络时加载公告详情
	 */
	private void initViews() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout mShare = (LinearLayout) findViewById(R.id.iv_share);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("详情");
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
		// With no network a toast is shown and loadContent is not called, so the WebView stays
		// empty.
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
			String detailurl = "http://portal.example/index/announcement?id=" + noticeId;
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
			// Title and link are joined with no separator; a null title yields text beginning with
			// "null".
			String content = title + "http://portal.example/index/announcement?id=" + noticeId;
			shareNotice(title, content);
			break;
		}
	}

	private void shareNotice(String title, String content) {
		// 初始化ShareSDK
		ShareSDK.initSDK(NoticeDetailActivity.this);
		// 创建分享面板
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置分享标题
		oks.setNotification(R.drawable.logo_sml, getString(R.string.app_name));
		oks.setTitle(title);
		// 分享文本
		oks.setText(content);
		// No per-item image is looked up here; the share always uses logo_share.png under
		// Constants.DOWNLOADPATH.
		oks.setImagePath(Constants.DOWNLOADPATH + "logo_share.png");
		// 分享链接
		oks.setUrl("http://portal.example/index/announcement?id=" + noticeId);
		// 显示分享面板
		oks.show(NoticeDetailActivity.this);
	}

	@Override
	public void onDestroy() {
		destroyWebView(webView);
		super.onDestroy();
	}
}
