/*
 * Callbacks from VideoView: onPlaying from start, onPaused from pause, and position and duration
 * once a second while its update chain runs.
 */
package tv.danmaku.ijk.media.widget;

/**
 * Told by VideoView of its player: playing, paused, the position and the duration, both in
 * seconds.
 */
public interface OnMediaPlayerListener {

	void onPlaying();

	void onPaused();

	void onPosition(int position);

	void onDuration(int duration);
}
