/*
 * Publishes playback status and owns the receiver that forwards it to the native layer. The static
 * send methods broadcast intents with the same action, command codes and extra keys that
 * DLNAGenaEventBrocastReceiver reads. A status therefore travels from the broadcast to that
 * receiver and then to DlnaJniProxy.sendGenaEvent. The receiver created here gets these broadcasts
 * only between registerReceiver and unregisterReceiver on the same instance.
 */
package cn.garnera.itoolscast.dlna;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.garnera.itoolscast.util.TimeUtil;

public class DlnaStatusBroadcaster {
    private DLNAGenaEventBrocastReceiver receiver;
    private Context context;


    public DlnaStatusBroadcaster(Context context) {
        this.context = context;
    }

    public static void sendPlaying(Context context) {
        sendPlayingState(context, "PLAYING");
    }


    public static void sendDuration(Context context, int seconds) {
        // A zero value sends nothing. For example, 0 is skipped, while 90 is formatted with
        // TimeUtil.formatTime and sent under code 256.
        if (seconds != 0) {
            Intent intent = new Intent("com.geniusgithub.platinum.tocontrolpointer.cmd.intent");
            intent.putExtra("get_dlna_renderer_tocontrolpointer.cmd", 256);
            intent.putExtra("get_param_media_duration", TimeUtil.formatTime(seconds));
            context.sendBroadcast(intent);
        }
    }

    private static void sendPlayingState(Context context, String state) {
        Intent intent = new Intent("com.geniusgithub.platinum.tocontrolpointer.cmd.intent");
        intent.putExtra("get_dlna_renderer_tocontrolpointer.cmd", 258);
        intent.putExtra("get_param_media_playingstate", state);
        context.sendBroadcast(intent);
    }

    public static void sendPaused(Context context) {
        sendPlayingState(context, "PAUSED_PLAYBACK");
    }


    public static void sendPosition(Context context, int seconds) {
        // Zero is skipped here as well, so this method never reports position 0. The receiver
        // sends 00:00:00 only when the state is STOPPED.
        if (seconds != 0) {
            Intent intent = new Intent("com.geniusgithub.platinum.tocontrolpointer.cmd.intent");
            intent.putExtra("get_dlna_renderer_tocontrolpointer.cmd", 257);
            intent.putExtra("get_param_media_position", TimeUtil.formatTime(seconds));
            context.sendBroadcast(intent);
        }
    }

    public void registerReceiver() {
        // The null check turns a repeated call into a no-op, so the same instance never registers
        // twice.
        if (receiver == null) {
            receiver = new DLNAGenaEventBrocastReceiver();
            IntentFilter filter = new IntentFilter("com.geniusgithub.platinum.tocontrolpointer.cmd.intent");
            // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps other
            // apps' broadcasts from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets registerReceiver register again. It also makes a second
            // unregister a no-op rather than an IllegalArgumentException from Context.
            receiver = null;
        }
    }

}
