/*
 * Runs DLNA messages on the Looper of the thread that builds it, since the no-argument Handler
 * constructor binds to that thread. It turns each message code into a call on the DlnaRender it
 * was given. Because dispatchMessage is overridden, handleMessage and posted Runnables never run,
 * and only the four codes below do anything.
 */
package cn.garnera.itoolscast.dlna;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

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
                case DlnaRender.EVENT_SET_URI:
                    // For the three media events, msg.obj must be a DlnaMediaInfo.
                    render.setAVTransportUri((DlnaMediaInfo) msg.obj);
                    return;
                case DlnaRender.EVENT_SET_NEXT_URI:
                    render.setNextAVTransportUri((DlnaMediaInfo) msg.obj);
                    return;
                case DlnaRender.EVENT_NEXT:
                    render.setNextPlayer((DlnaMediaInfo) msg.obj);
                    return;
                // Stop is not passed to render directly; it goes out as a broadcast with a fixed
                // action, and msg.obj is ignored.
                case DlnaRender.EVENT_STOP:
                    Intent mIntent = new Intent();
                    mIntent.setAction("cn.garnera.control.stop_command");
                    render.sendBroadcast(mIntent);
                    return;
                // Unknown codes are dropped without logging.
                default:
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("DlnaRender", "DMRCenter transdel msg catch Exception!!! msgID = " + msg.what);
        }

    }

}
