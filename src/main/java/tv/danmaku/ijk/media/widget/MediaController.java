/*
 * A thin forwarder to a VideoView, which hands itself in through setMediaController. Every command
 * does nothing while no view is held, both before that call and after release.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;

/**
 * Drives the player of the VideoView it is handed: seeks to milliseconds, pauses, plays, and lets
 * go of it.
 */
public class MediaController {
	private VideoView player;

	/**
	 * The context is not used.
	 */
	public MediaController(Context context) {
	}

	void setMediaPlayer(VideoView player) {
		this.player = player;
	}

	public void seekTo(int positionMillis) {
		if (player != null) {
			player.seekTo(positionMillis);
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void play() {
		if (player != null) {
			player.start();
		}
	}

	public void release() {
		player = null;
	}
}
