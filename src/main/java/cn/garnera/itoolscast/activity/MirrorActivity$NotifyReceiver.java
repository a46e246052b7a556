/*
 * Reacts to broadcasts aimed at the mirroring screen. The "EndH264Stream" action closes the
 * activity. The "SetVolume" action applies one float to both the left and right channels of its
 * video view.
 */
package cn.garnera.itoolscast.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MirrorActivity$NotifyReceiver extends BroadcastReceiver {

	final MirrorActivity activity;

	public MirrorActivity$NotifyReceiver(final MirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("EndH264Stream")) {
			DebugLog.i("MirrorActivity", "NotifyReceiver EndH264Stream");
			// finish leads to onStop, which releases the player and stops AirPlay.
			activity.finish();
		} else if (intent.getAction().equals("SetVolume")) {
			// Assumes the intent carries extras; Bundle.getFloat returns 0.0f when "VolumeValue"
			// is absent, which would mute playback.
			Bundle myBundle = intent.getExtras();
			float value = myBundle.getFloat("VolumeValue");
			// Guards against the receiver firing before or after the view is available.
			if (activity.videoView != null) {
				activity.videoView.setVolume(value, value);
			}
		}
	}

}
