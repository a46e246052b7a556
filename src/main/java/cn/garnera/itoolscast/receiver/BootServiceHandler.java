/*
 * Runs on the looper of the thread that built the receiver. On message 0 it cancels the boot
 * timer, clears it, and starts AirPlayService with the receiver's saved context.
 */
package cn.garnera.itoolscast.receiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.garnera.itoolscast.service.AirPlayService;

class BootServiceHandler extends Handler {
	final BootReceiver bootReceiver;
	
	BootServiceHandler(BootReceiver bootReceiver) {
		this.bootReceiver = bootReceiver;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (bootReceiver.timer != null) {
				bootReceiver.timer.cancel();
				bootReceiver.timer = null;
			}
			Intent intent = new Intent(bootReceiver.appContext, AirPlayService.class);
			bootReceiver.appContext.startService(intent);
			break;
		}
	}
}
