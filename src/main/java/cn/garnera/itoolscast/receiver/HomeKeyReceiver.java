/*
 * Sorts close-system-dialogs broadcasts by their "reason" extra. Only "homekey" is passed on, as a
 * new app-specific broadcast; the other listed reasons are just logged.
 */
package cn.garnera.itoolscast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class HomeKeyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			// The comparison puts the constant first, so a missing reason extra (null) matches no
			// branch and nothing happens.
			if ("homekey".equals(reason)) {
				DebugLog.i("HomeWatcherReceiver", "homekey");
				context.sendBroadcast(new Intent("cn.garnera.itoolscast.receiver.HomeKeyReceiver.presshomekey"));
			} else if ("recentapps".equals(reason)) {
				DebugLog.i("HomeKeyReceiver", "long press home key or activity switch");
			} else if ("lock".equals(reason)) {
				DebugLog.i("HomeKeyReceiver", "lock");
			} else if ("assist".equals(reason)) {
				DebugLog.i("HomeKeyReceiver", "assist");
			}
		}
	}

}
