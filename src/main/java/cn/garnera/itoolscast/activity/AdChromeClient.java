/*
 * Chrome client for the ad page's WebView; it keeps the AdActivity reference and ignores loading
 * progress.
 */
package cn.garnera.itoolscast.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用于在广告页面中，激活WebChromeClient
 */
class AdChromeClient extends WebChromeClient {
	final AdActivity activity;

	AdChromeClient( AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}
}
