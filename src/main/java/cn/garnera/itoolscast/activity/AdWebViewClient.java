/*
 * Keeps link navigation on the ad page inside the same WebView instead of handing the URL to
 * another app.
 */
package cn.garnera.itoolscast.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用于在广告页面中，激活WebViewClient
 */
class AdWebViewClient extends WebViewClient {
	final AdActivity activity;

	AdWebViewClient( AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here tells WebView the navigation is already
		// handled.
		view.loadUrl(url);
		return true;
	}
}
