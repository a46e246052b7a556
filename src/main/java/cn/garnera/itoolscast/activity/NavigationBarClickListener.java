/*
 * Click listener that calls MainActivity.openTutorial on any click and ignores which view was
 * clicked.
 */
package cn.garnera.itoolscast.activity;

import android.view.View;

class NavigationBarClickListener implements View.OnClickListener {
	final MainActivity activity;

	NavigationBarClickListener( MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTutorial();
	}
}
