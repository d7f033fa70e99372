/*
 * Common base for the app's screens. On creation it removes the window title, opens the private
 * preferences file used by subclasses and obtains the ACache instance. It also provides a
 * connectivity check and a delayed WebView teardown that subclasses call from their own lifecycle
 * methods.
 */
package com.renraro.cynanjingmba;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.WebView;

import com.renraro.cynanjingmba.utils.ACache;

public class BaseActivity extends Activity {
	SharedPreferences prefs;
	protected ACache cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is set, and subclasses call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = this.getSharedPreferences("CYNANJING_MBA",
				Context.MODE_PRIVATE);
		cache = ACache.get(this);
	}

	/**
	 * 检查当前是否存在可用的网络连接。
	 * 
	 * @param context
	 * 
	 * @return 如果返回值为true，则表示当前有可用的连接，反之，表示没有可用的连接。
	 */
	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo != null) {

			return networkInfo.isConnected();
		}
		return false;
	}
	
	/**
	 * A null view is ignored, and exceptions thrown while scheduling are only printed.
	 */
	public void destroyWebView(WebView webView) {
        if(webView != null){
        	try {
        		webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                
                // Wait until the zoom controls have timed out
                long timeDelay = ViewConfiguration.getZoomControlsTimeout();
                // The view is hidden at once but destroyed later by WebViewDestroyer; for example,
                // with a 3000 ms zoom timeout the destroyer runs 3100 ms after this call.
                webView.postDelayed(new WebViewDestroyer(this, webView), timeDelay+100);
                
    		} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
