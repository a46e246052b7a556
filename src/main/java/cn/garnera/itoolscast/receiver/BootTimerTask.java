/*
 * One timer tick: while the receiver can still be reached through the weak reference, it sends
 * message 0 to that receiver's handler. This moves the work off the timer thread.
 */
package cn.garnera.itoolscast.receiver;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class BootTimerTask extends TimerTask {
	final BootReceiver bootReceiver;
	private WeakReference<BootReceiver> receiverRef;
	
	public BootTimerTask(BootReceiver bootReceiver, BootReceiver receiver) {
		this.bootReceiver = bootReceiver;
		this.receiverRef = new WeakReference<BootReceiver> (receiver);
	}

	@Override
	public void run() {
		BootReceiver receiver = receiverRef.get();
		if (receiver != null) {
			Message msg = new Message();
			msg.what = 0;
			receiver.handler.sendMessage(msg);
		}
	}
}
