/*
 * Shows an activity's detail page in a WebView and lets a logged-in user sign up for the activity
 * or share it. The id, title, isPass flag and image URL come from the launching Intent, and when
 * isPass is false the sign-up and share buttons are hidden. After the page loads, a logged-in
 * user's sign-up state is requested through ActivityDetailTask, and tapping sign-up runs
 * ActivitySignUpTask. updateOrderState switches the sign-up button's image once a status is known.
 * The WebView is passed to destroyWebView on destroy.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.ActivityDetailTask;
import com.renraro.cynanjingmba.task.ActivitySignUpTask;
import com.renraro.cynanjingmba.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaoActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private String activityId, activityTitle, imagePath; 
	private ImageView orderImage, shareImage;
	/**
	 * Taken from the Intent with a default of false, so a launch without the extra hides the
	 * sign-up and share buttons.
	 */
	private boolean isPass;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tao_activity_detail_info);
		try {
			activityId = getIntent().getStringExtra("id");
			activityTitle = getIntent().getStringExtra("actTitle");
			isPass = getIntent().getBooleanExtra("isPass", false);
			imagePath = getIntent().getStringExtra("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews() {

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.iv_back);
		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText("活动详情");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.content);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		orderImage = (ImageView) findViewById(R.id.iv_order);
		shareImage = (ImageView) findViewById(R.id.iv_share_act);
		orderImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		// The listeners are attached before this check, but hidden buttons receive no taps, so an
		// activity without isPass offers neither sign-up nor sharing.
		if (!isPass) {
			orderImage.setVisibility(View.GONE);
			shareImage.setVisibility(View.GONE);
		}

		// With no network only a toast is shown; neither the page nor the sign-up state is
		// requested.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络没有连接！", Toast.LENGTH_SHORT).show();
		} else {
			loadPage();
		}

	}

	private void loadPage() {
		try {
			webView.loadUrl("http://app-server.example/index/activity?id="
					+ activityId);
			// The sign-up state is only queried for a logged-in user; otherwise the button keeps
			// the image set by the layout.
			if(!TextUtils.isEmpty(MyApplication.getInstance().userId))
			{
				RequestParams rp = new RequestParams();
				rp.put("actid", activityId);
				rp.put("userid", MyApplication.getInstance().userId);
				
				new ActivityDetailTask(this).execute(rp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 shows the baoming image and leaves the button active. Any other value shows
	 * yibaoming and disables the button, so no further sign-up taps reach onClick.
	 */
	public void updateOrderState(int status) {
		if (status == 0) {
			orderImage.setImageResource(R.drawable.baoming);
		} else {
			orderImage.setImageResource(R.drawable.yibaoming);
			orderImage.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_order:
			// Signing up needs a user id; without one the login screen opens and no request is
			// sent.
			if(TextUtils.isEmpty(MyApplication.getInstance().userId))
			{
				intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}else{
				RequestParams rp = new RequestParams();
				rp.put("userid", MyApplication.getInstance().userId);
				rp.put("actid", activityId);
				new ActivitySignUpTask(this).execute(rp);
			}
			break;
		case R.id.iv_share_act:
			String shareurl = "http://app-server.example" + "/index/activity?id="
					+ activityId;
			shareActivity(activityTitle, (activityTitle + shareurl), imagePath);
			break;
		default:
			break;
		}
	}

	private void shareActivity(String title, String content, String imageurl) {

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
		// use the cached activity image if there is one, else the bundled logo
		if (!TextUtils.isEmpty(imageurl)) {
			oks.setImagePath(ImageLoader.getInstance().getDiskCache()
					.get(imageurl).getAbsolutePath());
		} else
			oks.setImagePath(Constants.DOWNLOADPATH+"logo_share.png");
		// The link carries the same id as the page loaded in the WebView, so the share points
		// recipients at the content shown here.
		String url = "http://app-server.example/index/activity?id="
				+ activityId;
		oks.setUrl(url);
		oks.show(TaoActivityDetailActivity.this);

	}

	@Override
	public void onDestroy() {
		// destroyWebView receives the WebView before super.onDestroy runs.
		this.destroyWebView(webView);
		super.onDestroy();
	}
}
