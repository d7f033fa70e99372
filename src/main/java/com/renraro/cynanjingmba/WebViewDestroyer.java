/*
 * A Runnable that destroys the WebView it was built with and swallows any exception thrown while
 * doing so; the BaseActivity it also stores is not used by run.
 */
package com.renraro.cynanjingmba;

import android.webkit.WebView;

class WebViewDestroyer implements Runnable {
    private final WebView webView;
    final BaseActivity activity;

    WebViewDestroyer(BaseActivity activity, WebView view) {
        this.activity = activity;
        this.webView = view;
    }

    public void run() {
        try {
            this.webView.destroy();
        } catch (Exception ex) {}
    }
}
