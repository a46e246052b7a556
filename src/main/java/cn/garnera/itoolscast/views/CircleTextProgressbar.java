/*
 * Paints a filled inner circle and a ring arc behind the TextView's text, the arc sweeping
 * clockwise from the top in proportion to progress. startCountdown resets progress to 100 and
 * posts countdownStep. countdownStep decrements, redraws, reports to the listener, and reposts
 * itself every timeMillis / 100 ms until progress reaches 0, then reports the finish.
 * stopCountdown removes the pending step. timeMillis is read at every post, so it should be set
 * before the countdown starts.
 */
package cn.garnera.itoolscast.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round text button: its text in a filled circle, with a progress ring that runs out over the
 * countdown's time. The progress goes from 100 down to 0 in steps of one.
 */
public class CircleTextProgressbar extends TextView {
	private static final int MAX_PROGRESS = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringBounds = new RectF();
	private int inCircleColor;
	private int progressColor;
	private int progressLineWidth;
	/**
	 * Total countdown length. Each of the 100 steps waits timeMillis / 100 ms, so 3000 gives 30 ms
	 * steps; because this is integer division, anything under 100 gives 0 ms steps.
	 */
	private long timeMillis;
	private int progress = MAX_PROGRESS;
	/**
	 * Passed back unchanged with every progress report so that one listener can tell several bars
	 * apart.
	 */
	private int listenerWhat;
	private CountdownProgressListener listener;

	private final Runnable countdownStep = new Runnable() {
		@Override
		public void run() {
			// Decremented before reporting, so the first report is 99 and the last is 0.
			progress--;
			invalidate();
			if (listener != null) {
				listener.onCountdownProgress(listenerWhat, progress);
			}
			if (progress > 0) {
				// Reposted only while progress is above 0. At 0 the chain ends and
				// onCountdownFinished fires once.
				postDelayed(this, timeMillis / MAX_PROGRESS);
			} else if (listener != null) {
				listener.onCountdownFinished();
			}
		}
	};

	public CircleTextProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInCircleColor(int color) {
		inCircleColor = color;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setProgressLineWidth(int width) {
		progressLineWidth = width;
		invalidate();
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public void setCountdownProgressListener(int what, CountdownProgressListener listener) {
		this.listenerWhat = what;
		this.listener = listener;
	}

	public void startCountdown() {
		// Removing any pending step first keeps a restart from running two chains at once.
		stopCountdown();
		progress = MAX_PROGRESS;
		postDelayed(countdownStep, timeMillis / MAX_PROGRESS);
	}

	public void stopCountdown() {
		removeCallbacks(countdownStep);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius comes from the smaller side, so the circle fits a view that is not square.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(inCircleColor);
		// The fill stops progressLineWidth inside the edge, leaving room for the ring.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - progressLineWidth, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressLineWidth);
		paint.setColor(progressColor);
		// A stroke is centred on its path, so the oval is inset by half the width to keep the ring
		// inside the view.
		float inset = progressLineWidth / 2f;
		ringBounds.set(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
				getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset);
		// Starts at -90 degrees, the top, and sweeps 360 * progress / 100 degrees. Progress 25
		// draws a quarter ring; 0 draws none.
		canvas.drawArc(ringBounds, -90, 360f * progress / MAX_PROGRESS, false, paint);
		// The text is drawn last, on top of the circle and ring.
		super.onDraw(canvas);
	}
}
