/*
 * Applies playback commands broadcast to the video screen: stop finishes the activity, rate or
 * play and pause commands toggle playback, and scrub or seek commands move the position through
 * the activity's MediaController. Two sets of action names lead to the same operations.
 */
package cn.garnera.itoolscast.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class VideoActivity$NotifyReceiver extends BroadcastReceiver {
    
    final VideoActivity activity;

    public VideoActivity$NotifyReceiver(VideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("StopPlayVideo")) {
        	DebugLog.i("VideoActivity", "NotifyReceiver StopPlayVideo");
        	activity.finish();
        } else if (action.equals("SetScrub")) {
        	// This position is multiplied by 1000 before seekTo, unlike seekps_command below,
        	// which passes its value unchanged.
        	int position = intent.getExtras().getInt("SetScrubPosition");
        	// Every controller call is skipped while mediaController is null.
        	if (activity.mediaController != null) {
        		activity.mediaController.seekTo(position * 1000);
        	}
        } else if (action.equals("SetRate")) {
        	int rate = intent.getExtras().getInt("SetRateValue");
        	// Only rates 0 and 1 act; any other value is ignored.
        	if (0 == rate) {
        		if (activity.mediaController != null) {
        			activity.mediaController.pause();
        		}
        	} else if (1 == rate) {
        		if (activity.mediaController != null) {
        			activity.mediaController.play();
        		}
        	}
        } else if (action.equals("cn.garnera.control.pause_command")) {
        	if (activity.mediaController != null) {
        		activity.mediaController.pause();
        	}
        } else if (action.equals("cn.garnera.control.play_command")) {
        	if (activity.mediaController != null) {
        		activity.mediaController.play();
        	}
        } else if (action.equals("cn.garnera.control.seekps_command")) {
        	int position = intent.getExtras().getInt("get_param_seekps");
        	if (activity.mediaController != null) {
        		activity.mediaController.seekTo(position);
        	}
        } else if (action.equals("cn.garnera.control.stop_command")) {
        	DebugLog.e("VideoActivity", "NotifyReceiver StopPlayVideo");
        	activity.finish();
        }
    }
}
