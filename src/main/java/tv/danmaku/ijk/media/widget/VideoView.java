/*
 * Owns one IjkMediaPlayer at a time. openVideo releases any old player, builds a new one from the
 * set path with this view as every listener, and prepares it asynchronously; onPrepared then seeks
 * to the start fraction and starts. Once started, positionUpdate reposts itself every second,
 * writes the shared static position and duration, and passes them to the listener, until
 * stopPlayback or release removes it. Completion or an error finishes the VideoActivity the view
 * was given. The path and type must be set before openVideo.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import cn.garnera.itoolscast.activity.VideoActivity;
import cn.garnera.itoolscast.service.AirPlayService;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Plays a video URL (type 1) or the mirrored stream (type 0) through IjkMediaPlayer. While it
 * plays, positionSeconds and durationSeconds hold the position and the duration in seconds, for the AirPlay engine to read.
 */
public class VideoView extends SurfaceView implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	private static final String TAG = "VideoView";

	/**
	 * Static, so readers see whatever the last instance wrote; release resets both to 0.
	 */
	public static int positionSeconds;
	public static int durationSeconds;

	/**
	 * Only type 0 broadcasts AirPlayService.PREPARED once preparation is done.
	 */
	private int videoType;
	private String videoPath;
	/**
	 * Fraction of the duration, where 0 means the start; 0.5 of a 60 s media seeks to 30000 ms.
	 */
	private float startFraction;
	private IjkMediaPlayer player;
	private View bufferingIndicator;
	private OnMediaPlayerListener listener;
	private VideoActivity videoActivity;

	/**
	 * Once a second while playing: reads the position and the duration and passes them on.
	 */
	private final Runnable positionUpdate = new Runnable() {
		@Override
		public void run() {
			// The player reports milliseconds, and integer division drops the remainder, so 30999
			// becomes 30.
			positionSeconds = player.getCurrentPosition() / 1000;
			durationSeconds = player.getDuration() / 1000;
			if (listener != null) {
				listener.onPosition(positionSeconds);
				listener.onDuration(durationSeconds);
			}
			// Reposts itself until start, stopPlayback or release removes it; release removes it
			// before clearing player.
			postDelayed(this, 1000);
		}
	};

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoType(int type) {
		videoType = type;
	}

	public void setVideoPath(String path) {
		videoPath = path;
	}

	public void setMediaController(MediaController controller) {
		// The controller keeps this view and forwards its seek, pause and play to it.
		controller.setMediaPlayer(this);
	}

	public void setMediaBufferingIndicator(View indicator) {
		bufferingIndicator = indicator;
	}

	public void setOnMediaPlayerLister(OnMediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setVideoActivity(VideoActivity activity) {
		videoActivity = activity;
	}

	/**
	 * The start position as a fraction of the duration, applied once the media is prepared.
	 */
	public void setStartPosition(float fraction) {
		startFraction = fraction;
	}

	/**
	 * Opens the media and starts it once prepared.
	 */
	public void openVideo() {
		// Releasing first leaves only one player alive and resets the shared position and
		// duration.
		release(true);
		player = new IjkMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		try {
			player.setDataSource(videoPath);
		} catch (IOException | RuntimeException e) {
			DebugLog.e(TAG, "Cannot open " + videoPath, e);
			// A path that cannot be set is handled like a playback error, which finishes the
			// activity.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		// The surface is attached before preparing so the frames have a target.
		player.setDisplay(getHolder());
		// The indicator stays up until onPrepared or a buffering-end info hides it.
		showBuffering(true);
		player.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		showBuffering(false);
		if (startFraction > 0) {
			// A 60000 ms media with fraction 0.5 seeks to 30000 before starting; the cast
			// truncates.
			mp.seekTo((int) (mp.getDuration() * startFraction));
		}
		start();
		if (videoType == 0) {
			getContext().sendBroadcast(new Intent(AirPlayService.PREPARED));
		}
	}

	void start() {
		if (player != null) {
			player.start();
			if (listener != null) {
				listener.onPlaying();
			}
			// Removing before posting keeps a single update chain when start is called again, as
			// after a pause.
			removeCallbacks(positionUpdate);
			post(positionUpdate);
		}
	}

	void pause() {
		if (player != null) {
			player.pause();
			if (listener != null) {
				listener.onPaused();
			}
		}
	}

	void seekTo(int positionMillis) {
		if (player != null) {
			player.seekTo(positionMillis);
		}
	}

	public void setVolume(float left, float right) {
		if (player != null) {
			player.setVolume(left, right);
		}
	}

	/**
	 * Stops playback.
	 */
	public void stopPlayback() {
		// Updates stop before the player does, so the static values keep their last numbers.
		removeCallbacks(positionUpdate);
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Releases the player.
	 */
	public void release(boolean clearState) {
		removeCallbacks(positionUpdate);
		if (player != null) {
			player.release();
			player = null;
		}
		// Reset even when there was no player.
		positionSeconds = 0;
		durationSeconds = 0;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (videoActivity != null) {
			videoActivity.finish();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugLog.e(TAG, "Playback error " + what + ", " + extra);
		showBuffering(false);
		// An error ends playback the same way completion does. Returning true marks it handled, so
		// the player does not go on to report completion.
		onCompletion(mp);
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			showBuffering(true);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			showBuffering(false);
		}
		// Returns false so the info is not marked as handled.
		return false;
	}

	private void showBuffering(boolean shown) {
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}
}
