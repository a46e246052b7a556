/*
 * The service is started but never bound. onCreate starts the native renderer, then creates the
 * message handler and registers the status broadcaster; onDestroy stops the renderer and
 * unregisters the broadcaster. onGenaEvent sends commands down two paths: set URI, next and stop
 * become messages on DlnaMessageHandler, while play, pause and seek become broadcasts. nextMedia
 * is the state the SET_NEXT_URI and NEXT events share.
 */
package cn.garnera.itoolscast.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Xml;

import cn.garnera.itoolscast.activity.VideoActivity;
import cn.garnera.itoolscast.service.AirPlayService;
import cn.garnera.itoolscast.util.NetworkUtil;

import java.io.StringReader;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Hosts the native DLNA renderer. Control-point commands come in through onGenaEvent; the player's
 * state goes back to the renderer through a DlnaStatusBroadcaster.
 */
public class DlnaRender extends Service implements DlnaEventListener {
    private static final String TAG = "DlnaRender";

    /**
     * Event types of the control-point commands the native renderer reports.
     */
    public static final int EVENT_SET_URI = 1;
    public static final int EVENT_SET_NEXT_URI = 2;
    public static final int EVENT_NEXT = 3;
    public static final int EVENT_STOP = 4;
    public static final int EVENT_PLAY = 5;
    public static final int EVENT_PAUSE = 6;
    public static final int EVENT_SEEK = 7;

    /**
     * Messages posted here carry the event type as what and, except for STOP, a DlnaMediaInfo as
     * obj.
     */
    private DlnaMessageHandler handler;
    private DlnaStatusBroadcaster statusBroadcaster;
    /**
     * Stored by setNextAVTransportUri and attached to every NEXT message. It stays until it is
     * replaced, so repeated NEXT events carry the same media.
     */
    private DlnaMediaInfo nextMedia;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each create draws a new random UUID, so every start of the service gives the renderer a
        // new identity. The result is only logged.
        int result = DlnaJniProxy.startDlnaRenderer(NetworkUtil.getInstance().getDeviceName(), UUID.randomUUID().toString());
        DebugLog.i(TAG, "startDlnaRenderer result = " + result);
        handler = new DlnaMessageHandler(this);
        statusBroadcaster = new DlnaStatusBroadcaster(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        statusBroadcaster.registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DlnaJniProxy.stopMediaRender();
        statusBroadcaster.unregisterReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service is used only by being started.
        return null;
    }

    /**
     * Called by the native renderer, on its own thread: media commands go to the handler, player
     * commands are broadcast to VideoActivity.
     */
    @Override
    public void onGenaEvent(int eventType, String value, String extra) {
        switch (eventType) {
            case EVENT_SET_URI:
            case EVENT_SET_NEXT_URI:
                // Both event types parse value as the URL and extra as the DIDL-Lite metadata. The
                // message's what tells them apart.
                handler.obtainMessage(eventType, parseMediaInfo(value, extra)).sendToTarget();
                break;
            case EVENT_NEXT:
                // NEXT ignores value and extra and sends whatever nextMedia holds.
                handler.obtainMessage(eventType, nextMedia).sendToTarget();
                break;
            case EVENT_STOP:
                handler.sendEmptyMessage(eventType);
                break;
            case EVENT_PLAY:
                // Play and pause carry no data; receivers act on the action alone.
                sendBroadcast(new Intent("cn.garnera.control.play_command"));
                break;
            case EVENT_PAUSE:
                sendBroadcast(new Intent("cn.garnera.control.pause_command"));
                break;
            case EVENT_SEEK:
                Intent seek = new Intent("cn.garnera.control.seekps_command");
                // The seek value is an HH:MM:SS time sent as milliseconds, so 00:00:20 goes out as
                // 20000.
                seek.putExtra("get_param_seekps", parseTimeMillis(value));
                sendBroadcast(seek);
                break;
            default:
                // Other event types are dropped.
                break;
        }
    }

    /**
     * Plays the media in VideoActivity from its start.
     */
    void setAVTransportUri(DlnaMediaInfo info) {
        Bundle b = new Bundle();
        b.putString(AirPlayService.PlayVideoPath, info.getUrl());
        // A start fraction of 0 makes VideoView skip its initial seek, so playback begins at the
        // start.
        b.putFloat(AirPlayService.PlayVideoPosition, 0);
        Intent openintent = new Intent(getBaseContext(), VideoActivity.class);
        // NO_USER_ACTION keeps the launch from counting as user interaction on the current
        // activity. NEW_TASK is required because a Service context has no task to start an
        // activity into.
        openintent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openintent.putExtras(b);
        getApplication().startActivity(openintent);
    }

    void setNextAVTransportUri(DlnaMediaInfo info) {
        // Only stored; nothing plays until a NEXT event arrives.
        nextMedia = info;
    }

    void setNextPlayer(DlnaMediaInfo info) {
        // Opens the next media the same way as a new URI, in a new VideoActivity from its start.
        setAVTransportUri(info);
    }

    /**
     * The URL, with title, artist, album, genre and duration from the DIDL-Lite metadata where it
     * can be read.
     */
    static DlnaMediaInfo parseMediaInfo(String url, String metadata) {
        DlnaMediaInfo info = new DlnaMediaInfo();
        // The URL is set first, so the result keeps it even when the metadata cannot be parsed.
        info.setUrl(url);
        // Any exception, including one from null or malformed metadata, is logged, and the fields
        // read up to that point are kept.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(metadata));
            // Walks every event up to END_DOCUMENT. Only start tags are examined, so text and end
            // tags fall through.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("res")) {
                    // The duration is the res element's attribute as written, e.g. 0:01:00; it is
                    // not converted here.
                    info.setDuration(parser.getAttributeValue(null, "duration"));
                } else if (name.equals("dc:title")) {
                    // nextText reads the element's text and stops on its end tag, so the loop goes
                    // on after that element.
                    info.setTitle(parser.nextText());
                } else if (name.equals("upnp:artist")) {
                    info.setArtist(parser.nextText());
                } else if (name.equals("upnp:album")) {
                    info.setAlbum(parser.nextText());
                } else if (name.equals("upnp:genre")) {
                    info.setGenre(parser.nextText());
                }
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "Cannot read the media's metadata", e);
        }
        return info;
    }

    /**
     * HH:MM:SS, seconds possibly with a fraction, in milliseconds.
     */
    static int parseTimeMillis(String time) {
        // Each part shifts the total by 60 before it is added. For 01:30.5 the steps are 0*60+1=1,
        // then 1*60+30.5=90.5, giving 90500. A part that is not a number throws
        // NumberFormatException.
        String[] parts = time.split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        // The cast drops any fraction of a millisecond.
        return (int) (seconds * 1000);
    }
}
