/*
 * Shows a web page whose address comes from the "url" extra of the launching intent. The page is
 * loaded from cache when possible and scaled to fit the view. Pressing back twice within two
 * seconds opens MainActivity and closes this screen.
 */
package cn.garnera.itoolscast.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.garnera.itoolscast.R;

public class AdActivity extends Activity {

	private Bundle extras;
	private WebView webView;
	private long lastBackPress;
	private Toast toast;
	
	public void initWebView() {
		webView = (WebView) this.findViewById(R.id.wv_ad);
		// Needs extras to be non-null and to hold "url", so onCreate must assign extras before
		// calling this method.
		webView.loadUrl(extras.getString("url"));
		webView.requestFocusFromTouch();
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setWebChromeClient(new AdChromeClient(this));

		// 将图片调整到适合webview的大小
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad);

		extras = getIntent().getExtras();

		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentBackPress = System.currentTimeMillis();
			// Example: a press at 10000 ms after one at 9000 ms falls into the else branch and
			// leaves; a press at 12500 ms only shows the hint again and resets the timer.
			if ((currentBackPress - lastBackPress) > 2000) {
				toast = Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT);
				toast.show();
				lastBackPress = currentBackPress;
			} else {
				startActivity(new Intent(this, MainActivity.class));
				this.finish();
			}
			// Consumes every back press, so the default back behavior never runs here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The toast is still null if back was never pressed.
		if (toast != null) {
			toast.cancel();
		}
	}

}
