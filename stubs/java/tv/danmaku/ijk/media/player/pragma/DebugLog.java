package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

/**
 * Stand-in for ijkplayer's DebugLog, which no registry serves: it writes through android.util.Log.
 */
public class DebugLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
