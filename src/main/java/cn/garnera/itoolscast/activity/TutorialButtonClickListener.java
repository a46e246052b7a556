/*
 * Click listener that calls MainActivity.openTutorial on any click, the same action
 * NavigationBarClickListener takes.
 */
package cn.garnera.itoolscast.activity;

import android.view.View;

class TutorialButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	TutorialButtonClickListener( MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTutorial();
	}
}
