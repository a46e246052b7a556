package cn.garnera.itoolscast.activity;

import android.view.View;

class SplashClickListener implements View.OnClickListener {
	final SplashActivity activity;

	SplashClickListener( SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.skipProgress.stopCountdown();
		activity.goToMain();

	}
}
