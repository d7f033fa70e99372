/*
 * Shows one item's web page, taken from the intent's file extra, in a WebView, with back and share
 * buttons. CustomWebChromeClient moves full-screen video from the page into a separate container,
 * forcing landscape while it is shown and portrait when it is hidden. onConfigurationChanged hides
 * the title bar in landscape. The Back key first closes such a view, and otherwise blanks the page
 * and finishes. The WebView is paused and resumed with the activity and handed to BaseActivity's
 * delayed teardown on destroy.
 */
package com.renraro.cynanjingmba;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.cynanjingmba.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChuangyiDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView;
	private FrameLayout videoContainer;
	/**
	 * The full-screen view supplied by the page; it is non-null exactly while it sits in
	 * videoContainer.
	 */
	private View customView;

	private CustomWebChromeClient chromeClient;
	/**
	 * Callback belonging to customView; it has to be notified when that view is removed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	private String url;
	private String title;
	private String imageUrl;
	private RelativeLayout titleLayout;
	private Boolean isPortrait = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuangyi_detail_info);
		try {
			// A missing extra yields null here rather than an exception.
			url = getIntent().getStringExtra("file");
			title = getIntent().getStringExtra("title");
			imageUrl = getIntent().getStringExtra("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		LinearLayout ivBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView title = (TextView) findViewById(R.id.title);
		LinearLayout ivShare = (LinearLayout) findViewById(R.id.iv_share);
		title.setText("详情");
		ivBack.setVisibility(View.VISIBLE);
		ivShare.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		videoContainer = (FrameLayout) findViewById(R.id.video_view);

		webView = (WebView) findViewById(R.id.video_webview);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport together with overview mode loads pages zoomed out to fit the screen
		// width.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		// enable navigator.geolocation
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(getFilesDir().getPath());

		// enable Web Storage: localStorage, sessionStorage
		ws.setDomStorageEnabled(true);

		chromeClient = new CustomWebChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new CustomWebViewClient());
		// The page is loaded only here, once, and only if a network is up when the activity is
		// created.
		if (!isNetworkAvailable(ChuangyiDetailActivity.this)) {
			Toast.makeText(this, "网络没有连接！", Toast.LENGTH_SHORT).show();
		} else {
			loadPage();
		}

	}

	private void loadPage() {
		try {
			webView.loadUrl(url);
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
			// The shared text is the title directly followed by the URL; for example, "Show" and
			// "/p/1" give "Show/p/1".
			share(title, title + url, imageUrl);
			break;
		default:
			break;
		}
	}

	private void share(String title, String text, String imageUrl) {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo_sml,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		// text是分享文本
		oks.setText(text);
		// imagePath是图片的本地路径：有图片地址时取缓存中的图片，否则用默认图片
		if (!TextUtils.isEmpty(imageUrl)) {
			// Uses the image loader's disk cache file for imageUrl, so the shared image is the
			// copy already downloaded.
			oks.setImagePath(ImageLoader.getInstance().getDiskCache()
					.get(imageUrl).getAbsolutePath());
		} else {
			oks.setImagePath(Constants.DOWNLOADPATH
					+ "logo_share.png");
		}

		// Shares the page URL field, not one of the method's parameters.
		oks.setUrl(url);

		// 启动分享GUI
		oks.show(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onDestroy() {
		// Only schedules the teardown before super.onDestroy; the WebView itself is destroyed
		// later on its own handler.
		destroyWebView(webView);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back closes a full-screen view; when none is shown, the WebView is blanked
		// before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasCustomView()) {
				hideCustomView();
			} else {
				webView.loadUrl("about:blank");
				finish();
			}
		}
		// Only Back is consumed; volume and the other keys keep their usual handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public class CustomWebChromeClient extends WebChromeClient {
		private Bitmap defaultPoster;
		private View loadingView;

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// 切换成横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);

			// if a view already exists then immediately terminate the new one
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// videoContainer holds the view until onHideCustomView removes it.
			videoContainer.addView(view);
			customView = view;
			customViewCallback = callback;
			videoContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Returns at once when no custom view is shown, so extra hide calls are ignored.
			if (customView == null) {
				return;
			} else {
				// 切换成竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				customView.setVisibility(View.GONE);
				videoContainer.removeView(customView);
				customView = null;
				videoContainer.setVisibility(View.GONE);
				// The callback is told only after the view is detached and the container hidden;
				// the WebView is shown again last.
				customViewCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded on first request and reused for every later poster.
			if (defaultPoster == null) {
				defaultPoster = BitmapFactory.decodeResource(
						ChuangyiDetailActivity.this.getResources(),
						R.drawable.ic_launcher);
			}
			return defaultPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once with no parent and then reused.
			if (loadingView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(ChuangyiDetailActivity.this);
				loadingView = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return loadingView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}
	}

	/**
	 * True from onShowCustomView's attach until onHideCustomView clears the field.
	 */
	public boolean hasCustomView() {
		return customView != null;
	}

	/**
	 * Goes through the chrome client so that all of the state reset happens in one place.
	 */
	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	public class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);

			// Returning false lets this WebView load every link itself rather than handing it to
			// another app; the URL is only logged.
			return false;
		}
	}

	/**
	 * The platform calls this instead of recreating the activity only for changes declared in the
	 * manifest's configChanges.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);

		// Landscape hides the title bar so the content gets the full height; orientations other
		// than landscape and portrait leave it as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
			isPortrait = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			titleLayout.setVisibility(View.VISIBLE);
			isPortrait = true;
		}
	}

}
