/*
 * Main screen. onCreate keeps the screen on, registers two receivers, starts an update check, then
 * binds views and attaches click listeners. The receivers live from onCreate to onDestroy, and
 * each registration there is paired with one unregister call. A home-key broadcast reaches the
 * notify receiver, which calls stopAirplay. Pressing back twice within two seconds finishes the
 * activity.
 */
package cn.garnera.itoolscast.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cn.garnera.itoolscast.R;
import cn.garnera.itoolscast.common.UpdateChecker;
import cn.garnera.itoolscast.receiver.HomeKeyReceiver;
import cn.garnera.itoolscast.service.AirPlayService;
import cn.garnera.itoolscast.views.MainNavgationBar;

public class MainActivity extends Activity {

	private MainNavgationBar navigationBar;
	private Button tutorialButton;
	private Toast toast;
	private long lastBackPress = 0;
	private HomeKeyReceiver homeKeyReceiver;
	/**
	 * Package-private, unlike the other fields; it is created in registerNotifyReceiver and must
	 * be non-null by the time onDestroy runs.
	 */
	MainActivity$NotifyReceiver notifyReceiver;

	private void bindViews() {
		navigationBar = (MainNavgationBar) findViewById(R.id.MNB);
		tutorialButton = (Button) findViewById(R.id.bt_home_tutorial);
	}

	private void setListeners() {
		navigationBar.setButtonListener(new NavigationBarClickListener(this));
		tutorialButton.setOnClickListener(new TutorialButtonClickListener(this));
	}
	
	/**
	 * Package-private, so listener classes in this package that hold the activity can reach it.
	 * The slide animations replace the default transition for this launch.
	 */
	final void openTutorial() {
		startActivity(new Intent(MainActivity.this, TutorialActivity.class));
		overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_in_top);
	}
	
	private void registerNotifyReceiver() {
		IntentFilter filter = new IntentFilter();
		// Must match the string that NotifyReceiver compares against, or the home-key branch never
		// runs.
		filter.addAction("cn.garnera.itoolscast.receiver.HomeKeyReceiver.presshomekey");
		filter.addAction("ServiceRegistrationFail");
		notifyReceiver = new MainActivity$NotifyReceiver(this);
		this.registerReceiver(notifyReceiver, filter);
	}
	
	private void registerHomeKeyReceiver() {
		homeKeyReceiver = new HomeKeyReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is a platform broadcast sent when system dialogs close,
		// including when the home key is pressed.
		registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	/**
	 * Called from NotifyReceiver when the home-key broadcast arrives.
	 */
	final void stopAirplay() {
		AirPlayService.nativeStopAirplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		registerNotifyReceiver();
		registerHomeKeyReceiver();
		// The checker receives this activity as its context.
		new UpdateChecker(this).checkForUpdate();
		// Views are bound before setListeners, which dereferences them; swapping these two calls
		// would throw a NullPointerException.
		bindViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate. Unregistering a receiver that was never
		// registered throws, so these calls depend on onCreate having finished.
		unregisterReceiver(homeKeyReceiver);
		unregisterReceiver(notifyReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentBackPress = System.currentTimeMillis();
			// lastBackPress starts at 0, so the first press always shows the hint.
			if ((currentBackPress - lastBackPress) > 2000) {
				toast = Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT);
				toast.show();
				lastBackPress = currentBackPress;
			} else {
				// Unlike AdActivity, the second press only finishes this screen and starts nothing
				// new.
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
