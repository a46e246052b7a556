/*
 * Confirm handler for the main screen's exit dialog: it stops AirPlayService, unregisters the
 * activity's notifyReceiver and then kills the whole process.
 */
package cn.garnera.itoolscast.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import cn.garnera.itoolscast.service.AirPlayService;

class MainExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity$NotifyReceiver receiver;

	MainExitDialogListener( MainActivity$NotifyReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The activity is reached through the given receiver's activity field, and the receiver
        // unregistered is that activity's notifyReceiver field.
        Intent intent = new Intent(receiver.activity.getApplicationContext(), AirPlayService.class);
        receiver.activity.stopService(intent);
        receiver.activity.unregisterReceiver(receiver.activity.notifyReceiver);
        Process.killProcess(Process.myPid());

        dialog.dismiss();
	}
}
