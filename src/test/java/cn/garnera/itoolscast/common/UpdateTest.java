/*
 * Tests the update check MainActivity makes on launch. Each test writes version.json with a
 * version and a download URL, launches the home screen, waits 1 s, and takes the latest dialog.
 * Version 2 brings an offer and version 1 none. The download lands in download/update.apk on
 * external storage, and every test also checks that no other app was started for the install.
 */
package cn.garnera.itoolscast.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.garnera.itoolscast.Servers;
import cn.garnera.itoolscast.activity.MainActivity;
import cn.garnera.itoolscast.start.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home screen's update check against the update server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private Host host;
	private File server;
	private File downloaded;

	@Before
	public void setUp() throws Exception {
		server = Servers.start();
		// Storage must read as mounted for the download to have a target.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		downloaded = new File(Environment.getExternalStorageDirectory(), "download/update.apk");
		host = new Host(false);
	}

	private AlertDialog homeWithVersion(int version) throws Exception {
		// ver decides whether an offer appears; dl_url points at the file the test wrote into the
		// server folder.
		Servers.put("version.json",
				"{\"ver\": " + version + ", \"dl_url\": \"https://update.example/update.apk\", \"content\": \"新版本\"}");
		host.launch(new Intent(host.app, MainActivity.class));
		host.run(1000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionDownloadsTheApkButOnlyTheAppsSignerIsInstalled() throws Exception {
		// The app's own package, built but not signed like the app.
		byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
		Files.write(new File(server, "update.apk").toPath(), apk);
		AlertDialog offer = homeWithVersion(2);
		assertEquals("软件更新", shadowOf(offer).getTitle());
		// The negative button is the one that starts the download.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the progress dialog replace the offer.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在更新", shadowOf(progress).getTitle());
		// After 2 s the download is complete: the file matches byte for byte and the bar has
		// reached at least 99.
		host.run(2000);
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
		android.widget.ProgressBar bar = progress.findViewById(cn.garnera.itoolscast.R.id.pb_update_progress);
		assertTrue(bar.getProgress() >= 99);
		// No other start happens, because the package does not carry the app's signature.
		assertTrue(host.otherStarts.isEmpty());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		// 40 << 20 is 40 MiB of zeros, large enough that the download is still running when it is
		// cancelled.
		Files.write(new File(server, "update.apk").toPath(), new byte[40 << 20]);
		AlertDialog offer = homeWithVersion(2);
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Only up to the progress dialog: idling further would wait for the whole download.
		while (ShadowAlertDialog.getLatestAlertDialog() == offer) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The progress dialog's negative button cancels the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		host.run(1000);
		// A file shorter than the source shows the download stopped before the end.
		assertTrue(downloaded.length() < (40 << 20));
		assertTrue(host.otherStarts.isEmpty());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		// No dialog appears at all.
		assertNull(homeWithVersion(1));
	}
}
