package tv.danmaku.ijk.media.widget;

import android.content.Context;

/**
 * Drives the player of the VideoView it is handed: b(int) seeks to milliseconds, g() pauses, h()
 * plays, and a() lets go of it.
 */
public class MediaController {
	private VideoView player;

	public MediaController(Context context) {
	}

	void setMediaPlayer(VideoView player) {
		this.player = player;
	}

	public void b(int positionMillis) {
		if (player != null) {
			player.seekTo(positionMillis);
		}
	}

	public void g() {
		if (player != null) {
			player.pause();
		}
	}

	public void h() {
		if (player != null) {
			player.start();
		}
	}

	public void a() {
		player = null;
	}
}
