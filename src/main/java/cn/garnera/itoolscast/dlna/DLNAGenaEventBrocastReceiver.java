/*
 * Forwards playback-status broadcasts to the native DLNA layer as GENA events. onReceive accepts
 * only the matching action, and handleCommand reads the command code and picks the string extra
 * that goes with it: 256 carries duration, 257 position and 258 playing state. A missing command
 * extra defaults to 0, which matches no case, so the broadcast is dropped.
 */
package cn.garnera.itoolscast.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DLNAGenaEventBrocastReceiver extends BroadcastReceiver {

    private void handleCommand(Intent intent) {
        int cmd = intent.getIntExtra("get_dlna_renderer_tocontrolpointer.cmd", 0);
        switch (cmd) {
            case 256:
                String duration = intent.getStringExtra("get_param_media_duration");
                // The second value is always null here; sendGenaEvent turns it into an empty
                // string before the native call.
                DlnaJniProxy.sendGenaEvent(256, duration, null);
                break;
            case 257:
                String position = intent.getStringExtra("get_param_media_position");
                DlnaJniProxy.sendGenaEvent(257, position, null);
                break;
            case 258:
                String status = intent.getStringExtra("get_param_media_playingstate");
                DlnaJniProxy.sendGenaEvent(258, status, null);
                // A stopped player also resets the reported position
                if ("STOPPED".equalsIgnoreCase(status)) {
                    DlnaJniProxy.sendGenaEvent(257, "00:00:00", null);
                }
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((action != null) && ("com.geniusgithub.platinum.tocontrolpointer.cmd.intent".equalsIgnoreCase(action))) {
            handleCommand(intent);
        }
    }
}
