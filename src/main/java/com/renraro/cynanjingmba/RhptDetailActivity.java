/*
 * Shows a page chosen by category id in a WebView, titled with the title passed by the caller.
 * onCreate reads the id and title extras, and initViews sets the title bar and the WebView and
 * loads the page only when a network is available. The share button sends the title plus the page
 * link through ShareSDK with the fixed logo image, and onDestroy releases the WebView via
 * destroyWebView before the superclass teardown.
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

public class RhptDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String catId;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		try {
			// The "id" extra is stored as catId and used as the catid query value in both the
			// loaded and the shared URL.
			catId = this.getIntent().getStringExtra("id");
			title = this.getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	/**
	 * 初始化标题栏和网页视图，有网络时加载页面内容
	 */
	private void initViews() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		LinearLayout mShare = (LinearLayout) findViewById(R.id.iv_share);
		// 标题使用传入的title
		mTitle.setText(title);
		mBack.setVisibility(View.VISIBLE);
		mShare.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);

		webView = (WebView) this.findViewById(R.id.content);

		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		// With no network only a toast appears and loadContent is not called.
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
			String detailurl = "http://portal.example/app/index/page?catid=" + catId;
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
			// Title and link are joined with no separator; a null title or catId shows up as the
			// text "null".
			String content = title + "http://portal.example/app/index/page?catid="
					+ catId;
			shareRhpt(title, content);
			break;
		}
	}
	
	private void shareRhpt(String title, String content) {
		// 初始化ShareSDK
		ShareSDK.initSDK(RhptDetailActivity.this);
		// 创建分享面板
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置分享标题
		oks.setNotification(R.drawable.logo_sml, getString(R.string.app_name));
		oks.setTitle(title);
		// 分享文本
		oks.setText(content);
		// The share image is always logo_share.png under Constants.DOWNLOADPATH.
		oks.setImagePath(Constants.DOWNLOADPATH + "logo_share.png");
		// 分享链接
		oks.setUrl("http://portal.example/app/index/page?catid=" + catId);
		// 显示分享面板
		oks.show(RhptDetailActivity.this);
	}

	@Override
	public void onDestroy() {
		destroyWebView(webView);
		super.onDestroy();
	}

}
