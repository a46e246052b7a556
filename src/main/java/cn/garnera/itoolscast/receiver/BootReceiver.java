/*
 * Starts AirPlayService after boot by way of a short timer hop. On a boot-completed broadcast it
 * schedules a daemon Timer whose BootTimerTask posts message 0 to this receiver's
 * BootServiceHandler. That handler cancels the timer and starts the service. The saved context and
 * the timer field are shared with the handler, which reads and clears them.
 */
package cn.garnera.itoolscast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;

public class BootReceiver extends BroadcastReceiver {
	Context appContext = null;
	Timer timer;
	Handler handler = new BootServiceHandler(this);
	
	@Override  
    public void onReceive(Context context, Intent intent) {
		appContext = context;
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) { 
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	Log.d(">>>>>>>>>>>>>>>>>>>", "boot start................");
        	long period = 1000;
        	timer = new Timer(true);
    		// The first tick comes after 1000 ms, then one every 1000 ms, until the handler
    		// cancels and nulls the timer.
    		timer.schedule(new BootTimerTask(this, this), period, period);
        }  
    }

}
