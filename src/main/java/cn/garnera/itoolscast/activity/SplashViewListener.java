/*
 * Listens to the ad's skip progress view: when its countdown finishes it opens the main screen,
 * and progress ticks are ignored.
 */
package cn.garnera.itoolscast.activity;

import cn.garnera.itoolscast.views.CountdownProgressListener;

class SplashViewListener implements CountdownProgressListener {
	final SplashActivity activity;

	SplashViewListener( SplashActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCountdownFinished() {
		activity.goToMain();
    }

	@Override
    public void onCountdownProgress(int max, int progress) {

    }
}
