/*
 * Handles the two broadcasts that MainActivity registers it for. A registration failure is shown
 * as a dialog with one confirm button. A home-key notice stops AirPlay through the owning
 * activity, which is why the activity reference is held.
 */
package cn.garnera.itoolscast.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class MainActivity$NotifyReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public MainActivity$NotifyReceiver(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Assumes getAction() is non-null; the filter admits only these two actions, so no other
		// branch is needed.
		if (intent.getAction().equals("ServiceRegistrationFail")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("注册服务");
			builder.setMessage("注册服务失败：1、请检查是否开启其他投屏软件，请卸载。" + "2、将TV版本升级到最新。");

			// The listener is given this receiver, not the activity.
			builder.setPositiveButton("确定", new MainExitDialogListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (intent.getAction().equals("cn.garnera.itoolscast.receiver.HomeKeyReceiver.presshomekey")) {
			DebugLog.e("MainActivity", "=======PRESSHOMEKEY========");
			activity.stopAirplay();
		}
	}

}
