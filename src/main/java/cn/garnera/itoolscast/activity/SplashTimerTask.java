/*
 * Runs on the Timer's thread and only posts message 1, so SplashHandler does the countdown work on
 * its own thread.
 */
package cn.garnera.itoolscast.activity;

import java.util.TimerTask;

/**
 * 自定义计时器起始任务，用于发送消息，使Handler生效
 */
public class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    public SplashTimerTask( SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.helper.sendEmptyMessage(1);
    }
}
