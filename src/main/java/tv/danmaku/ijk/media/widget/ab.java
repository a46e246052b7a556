package tv.danmaku.ijk.media.widget;

/**
 * Told by VideoView of its player: a() playing, b() paused, a(int) the position and b(int) the
 * duration, both in seconds.
 */
public interface ab {

	void a();

	void b();

	void a(int position);

	void b(int duration);
}
