package cn.garnera.itoolscast.activity;

import android.view.View;

class MainFirstClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainFirstClickListener( MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTutorial();
	}
}
