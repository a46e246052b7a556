/*
 * Runs the splash countdown on the handler's thread: SplashTimerTask posts message 1 on each tick,
 * and once enough ticks pass it stops the timer and either shows the ad with its skip countdown or
 * goes straight to the main screen.
 */
package cn.garnera.itoolscast.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import cn.garnera.itoolscast.util.TimeUtil;

/**
 * 自定义Handler，用于处理倒计时
 */
public class SplashHandler extends Handler {
	/**
	 * Weak so that a pending message does not keep a finished splash activity reachable.
	 */
	WeakReference<SplashActivity> activityRef;

	SplashHandler( SplashActivity activity) {
		activityRef = new WeakReference<SplashActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SplashActivity activity = activityRef.get();
		// Only what == 1 is acted on; other codes, such as the 0 posted after the ad data is
		// parsed, pass through.
		switch (msg.what) {
            case 1:
                // The check runs before the increment, so if countdown starts at 0 the fourth tick
                // is the one that sees 3 and decides.
                if (activity.countdown >= 3) {
                    // 倒计时结束，进行判断
                    activity.countdown = 0;
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }

                    if (activity.adInfo != null) {
                        // 加载成功设置当前页为广告页

                        // 获取当前时间戳
                        long currentTime = TimeUtil.currentTimeSeconds();

                        String imagePath = activity.adInfo.getImageUrl();

                        // Bounds are strict: a current time equal to the start or end time still
                        // skips the ad.
                        if (!activity.adInfo.isEnabled() || imagePath.equals("") || currentTime <= activity.adInfo.getStartTime() || currentTime >= activity.adInfo.getEndTime()){
                            // 服务端配置为关闭、图片为空或者不在显示时间内，直接跳转主页面
                            activity.goToMain();
                        } else {
                            activity.loadAd(imagePath);
                            activity.skipProgress.setVisibility(View.VISIBLE);
                            activity.skipProgress.startCountdown();
                        }
                    } else {
                        activity.goToMain();
                    }
                }
                // This also runs on the deciding tick, leaving countdown at 1 after the reset.
                activity.countdown++;

                break;
		}
	}
}
