package cn.garnera.itoolscast.dlna;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
 * constructed on a thread that has one.
 */
class DlnaMessageHandler extends Handler {
	
	final DlnaRender render;
	
	DlnaMessageHandler(DlnaRender render){
        super();
        this.render = render;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    // For what values 1 to 3, msg.obj must be a DlnaMediaInfo.
                    render.setAVTransportUri((DlnaMediaInfo) msg.obj);
                    return;
                case 2:
                    render.setNextAVTransportUri((DlnaMediaInfo) msg.obj);
                    return;
                case 3:
                    render.setNextPlayer((DlnaMediaInfo) msg.obj);
                    return;
                case 4:
                    Intent mIntent = new Intent();
                    mIntent.setAction("cn.garnera.control.stop_command");
                    render.sendBroadcast(mIntent);
                    return;
                default:
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("DlnaRender", "DMRCenter transdel msg catch Exception!!! msgID = " + msg.what);
        }

    }

}
