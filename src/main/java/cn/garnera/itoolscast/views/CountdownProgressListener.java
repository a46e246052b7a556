/*
 * Callbacks from CircleTextProgressbar: onCountdownProgress for each step, then
 * onCountdownFinished once progress reaches 0.
 */
package cn.garnera.itoolscast.views;

/**
 * Told of a CircleTextProgressbar's countdown: its progress as it runs, under the id it was given
 * with, and its end.
 */
public interface CountdownProgressListener {

	void onCountdownFinished();

	void onCountdownProgress(int what, int progress);
}
