/*
 * Skip button handler: it stops the ad's skip countdown, then opens the main screen.
 */
package cn.garnera.itoolscast.activity;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
	final SplashActivity activity;

	SplashSkipClickListener( SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.skipProgress.stopCountdown();
		activity.goToMain();

	}
}
