/*
 * Robolectric tests of the launch flow, run through Host. Each test restarts the file folder,
 * copies an app drawable in as the ad image, taps the icon or launches a screen, then advances
 * time with host.run and checks which screen is on top. The splash shows the ad only when
 * Servers.banner has written a banner that is active now and has a non-empty image; otherwise it
 * goes straight home. pressBackTwice is shared with other test classes.
 */
package cn.garnera.itoolscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.garnera.itoolscast.activity.AdActivity;
import cn.garnera.itoolscast.activity.MainActivity;
import cn.garnera.itoolscast.activity.SplashActivity;
import cn.garnera.itoolscast.activity.TutorialActivity;
import cn.garnera.itoolscast.common.MyApplication;
import cn.garnera.itoolscast.dlna.DlnaRender;
import cn.garnera.itoolscast.service.AirPlayService;
import cn.garnera.itoolscast.start.Host;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash, the ad page, the home screen and the tutorial, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * A window from NOW to LATER covers the test run; a window that starts at LATER has not begun
	 * yet.
	 */
	private static final String NOW = "2020-01-01 00:00:00";
	private static final String LATER = "2099-12-31 23:59:59";
	private Host host;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// Copied as ad.png so the banner's image request has a file to serve.
		Files.copy(new File("src/main/res/drawable/arrow_up.png").toPath(), new File(Servers.folder, "ad.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		host = new Host(false);
	}

	private SplashActivity splashUntilTheAd() throws Exception {
		Servers.banner("https://banners.example/ad.png", NOW, LATER);
		SplashActivity splash = (SplashActivity) host.tapIcon();
		// The skip view is hidden right after the tap and still hidden at 1 s, so the ad has not
		// shown yet.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.tv_red_skip).getVisibility());
		host.run(1000);
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.tv_red_skip).getVisibility());
		// The ad view has the focus from the start, but opens nothing until the ad shows.
		splash.findViewById(R.id.iv_ad).performClick();
		// By 4 s in total the skip view is showing, and neither MainActivity nor AdActivity has
		// started, so the early click did nothing.
		host.run(3000);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_red_skip).getVisibility());
		assertNull(host.latest(MainActivity.class));
		assertNull(host.latest(AdActivity.class));
		return splash;
	}

	@Test
	public void splashStartsTheServicesShowsTheAdAndItsCountdownThenHome() throws Exception {
		SplashActivity splash = splashUntilTheAd();
		assertTrue(host.services.containsKey(AirPlayService.class));
		assertTrue(host.services.containsKey(DlnaRender.class));
		assertNotNull(((ImageView) splash.findViewById(R.id.iv_ad)).getDrawable());
		// Another 4.2 s lets the ad end on its own, which opens MainActivity and destroys the
		// splash.
		host.run(4200);
		assertTrue(host.top() instanceof MainActivity);
		assertTrue(splash.isDestroyed());
	}

	@Test
	public void skipGoesHomeAtOnce() throws Exception {
		splashUntilTheAd().findViewById(R.id.tv_red_skip).performClick();
		host.run(100);
		assertTrue(host.top() instanceof MainActivity);
		// Waiting past the ad's own end checks that the stopped countdown opens no further screen:
		// the count stays at two.
		host.run(4500);
		assertEquals(2, host.screens.size());
	}

	@Test
	public void withoutAValidBannerTheSplashGoesStraightHome() throws Exception {
		// Three cases: no banner file, a banner that has not started, and one with an empty image.
		// Each must go home within 3.6 s without ever showing the skip view.
		String[][] banners = {null, {"https://banners.example/ad.png", LATER, LATER}, {"", NOW, LATER}};
		for (String[] banner : banners) {
			// A null entry writes nothing, so the folder keeps its state from setUp.
			if (banner != null) {
				Servers.banner(banner[0], banner[1], banner[2]);
			}
			SplashActivity splash = (SplashActivity) host.tapIcon();
			host.run(3600);
			assertEquals(View.INVISIBLE, splash.findViewById(R.id.tv_red_skip).getVisibility());
			assertTrue(host.top() instanceof MainActivity);
		}
	}

	@Test
	public void adImageOpensTheAdPageWhereLinksStayAndBackTwiceGoesHome() throws Exception {
		splashUntilTheAd().findViewById(R.id.iv_ad).performClick();
		host.run(100);
		AdActivity ad = (AdActivity) host.top();
		WebView page = ad.findViewById(R.id.wv_ad);
		// The ad page loads the banner's url field.
		assertEquals("https://banners.example/ad.html", shadowOf(page).getLastLoadedUrl());
		// shouldOverrideUrlLoading returns true and loads the link in the same WebView, so
		// followed links stay inside the ad page.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://banners.example/more.html"));
		assertEquals("https://banners.example/more.html", shadowOf(page).getLastLoadedUrl());
		pressBackTwice(host, ad);
		assertTrue(host.top() instanceof MainActivity);
	}

	/**
	 * The first press only warns; the second, within 2 s, acts.
	 */
	public static void pressBackTwice(Host host, Activity activity) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press must be consumed, must leave the activity running, and must show a
		// toast.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		host.run(100);
		assertFalse(activity.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		host.run(100);
		// The second press, 100 ms after the first, must destroy the activity.
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void backTwiceLeavesTheSplashAndTheHomeScreen() throws Exception {
		pressBackTwice(host, host.tapIcon());
		// 3.5 s later no MainActivity has started, so leaving the splash also stops its timed move
		// home.
		host.run(3500);
		assertNull(host.latest(MainActivity.class));
		pressBackTwice(host, host.launch(new Intent(host.app, MainActivity.class)));
		assertEquals(2, host.screens.size());
	}

	@Test
	public void homeButtonsOpenTheTutorialWhosePagesFollowTheDpad() throws Exception {
		// Child 0 of the navigation bar, the Button that MainNavgationBar adds in code, is clicked
		// first.
		MainActivity home = (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
		((ViewGroup) home.findViewById(R.id.MNB)).getChildAt(0).performClick();
		host.run(100);
		assertTrue(host.top() instanceof TutorialActivity);
		home.findViewById(R.id.bt_home_tutorial).performClick();
		host.run(100);
		TutorialActivity tutorial = (TutorialActivity) host.top();
		// Three screens: the home screen and one tutorial for each click.
		assertEquals(3, host.screens.size());

		VerticalViewPager pager = tutorial.findViewById(R.id.vp_content_pager);
		View down = tutorial.findViewById(R.id.iv_down_arrow);
		View up = tutorial.findViewById(R.id.iv_up_arrow);
		// The up arrow is hidden on page 0. One dpad down moves to page 1, which shows the up
		// arrow and hides the down one; dpad up reverses both.
		assertEquals(View.INVISIBLE, up.getVisibility());
		tutorial.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, up.getVisibility());
		assertEquals(View.INVISIBLE, down.getVisibility());
		tutorial.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, up.getVisibility());
		assertEquals(View.VISIBLE, down.getVisibility());
	}

	@Test
	public void homeKeyReachesTheHomeScreenAndAFailedRegistrationShowsTheStopDialog() throws Exception {
		host.launch(new Intent(host.app, MainActivity.class));
		host.app.startService(new Intent(host.app, AirPlayService.class));
		host.run(100);
		// This is the broadcast the system sends when Home is pressed. The app must answer with
		// its own action, received by MainActivity's NotifyReceiver.
		Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		host.app.sendBroadcast(homeKey);
		host.run(100);
		Intent pressed = new Intent("cn.garnera.itoolscast.receiver.HomeKeyReceiver.presshomekey");
		assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(sent -> pressed.getAction().equals(sent.getAction())));
		assertEquals("MainActivity$NotifyReceiver", shadowOf(host.app).getReceiversForIntent(pressed).get(0).getClass().getSimpleName());

		Message failed = Message.obtain();
		// Broadcast through MyApplication, this message must bring up the toast and the dialog
		// checked below.
		failed.what = -1;
		MyApplication.broadcastMessage(failed);
		host.run(100);
		assertEquals("服务注册失败，请关闭其他投屏软件。", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册服务", shadowOf(dialog).getTitle());
		// Confirming the dialog must stop AirPlayService and kill the process; Robolectric records
		// the kill instead of exiting.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(100);
		assertFalse(host.services.containsKey(AirPlayService.class));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
