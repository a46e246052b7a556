package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer, which no registry serves: playback is handed to
 * android.media.MediaPlayer, and there are no native libraries to load or profile.
 */
public class IjkMediaPlayer extends MediaPlayer {

	/**
	 * Empty here, unlike ijkplayer's, which loads its native libraries.
	 */
	public static void loadLibrariesOnce(Object libLoader) {
	}

	public static void native_profileBegin(String libName) {
	}

	public static void native_profileEnd() {
	}
}
