/*
 * Click listener for the splash's ad image. It acts only while an ad is loaded and the skip
 * countdown is visible. It stops that countdown, starts AdActivity with the ad's target URL under
 * the key "url", and finishes the splash.
 */
package cn.garnera.itoolscast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SplashAdClickListener implements View.OnClickListener {
	final SplashActivity activity;

	SplashAdClickListener( SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only while the ad is shown; its countdown stops so that it does not go to MainActivity.
		if (activity.adInfo != null && activity.skipProgress.getVisibility() == View.VISIBLE) {
			activity.skipProgress.stopCountdown();
			Intent goToAd = new Intent(activity, AdActivity.class);
			Bundle adUrl = new Bundle();
			adUrl.putString("url", activity.adInfo.getTargetUrl());
			goToAd.putExtras(adUrl);
			activity.startActivity(goToAd);
			// Finishing keeps the splash out of the back stack behind the ad page.
			activity.finish();
		}
	}
}
