/*
 * Runs the app from a launcher tap for start.seconds seconds (12 by default) beside StubServer on
 * ports 80 and 443, printing through Host. It also prints whether the ad and its skip countdown
 * show at 4 s, and the title of the latest dialog if it is still showing at the end; nothing is
 * asserted.
 */
package cn.garnera.itoolscast.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import cn.garnera.itoolscast.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The app's start: the update server and ad service stand-ins run beside the app, Robolectric
 * launches the launcher activity, and the run prints each screen it reaches, the services the app
 * started and the ad, then the dialog the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server is running before the app starts, and the finally block stops it even when
		// the run throws.
		StubServer server = new StubServer(new File("stubs/server/data"), 80, 443);
		try {
			Host host = new Host(true);
			Activity splash = host.tapIcon();
			host.run(4000);
			ImageView ad = splash.findViewById(R.id.iv_ad);
			if (ad.getDrawable() != null && splash.findViewById(R.id.tv_red_skip).getVisibility() == View.VISIBLE) {
				System.out.println("ad shown, with its skip countdown");
			}
			// Runs only the time left after the first 4 s: with the default 12 s, 12000 − 4000 =
			// 8000 ms more.
			host.run(Long.getLong("start.seconds", 12) * 1000 - 4000);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
			}
		} finally {
			server.stop();
		}
	}
}
