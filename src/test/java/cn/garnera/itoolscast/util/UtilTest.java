/*
 * Runs NetworkUtil, AudioUtil and TimeUtil against the test machine's network and Robolectric's
 * shadowed system services. Each test changes shadow state, such as network info, the wifi entry
 * or the running task list, and checks that the util's answer follows.
 */
package cn.garnera.itoolscast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * The same Robolectric application context is passed to every util call.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void networkGivesThisMachinesAddressMacAndNames() throws Exception {
		NetworkUtil network = NetworkUtil.getInstance();
		InetAddress address = network.getLocalIpv4Address();
		// The test therefore needs a machine with a non-loopback IPv4 interface.
		assertFalse(address.isLoopbackAddress());
		String[] macs = network.getMacAddresses(address);
		// Six lowercase hex pairs joined by colons, such as "0a:1b:2c:3d:4e:5f", whose colon-free
		// form "0a1b2c3d4e5f" must equal macs[1].
		assertTrue(macs[0].matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals(macs[0].replace(":", ""), macs[1]);
		assertEquals("iTools[" + Build.MODEL + "]", network.getDeviceName());
		assertTrue(network.isNetworkConnected(context));
		assertEquals("有线连接", network.getNetworkStatus(context));
		// After every network info is marked disconnected, getNetworkStatus must switch to its
		// other string.
		for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertEquals("未连接", network.getNetworkStatus(context));
	}

	@Test
	public void noWifiHardwareOrMacAddressIsNoError() throws Exception {
		// Removing the wifi entry checks that a null network info reads as not connected rather
		// than throwing.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(NetworkUtil.getInstance().isWifiConnected(context));
		// The loopback address has no hardware address, so null comes back instead of an array.
		assertNull(NetworkUtil.getInstance().getMacAddresses(InetAddress.getLoopbackAddress()));
	}

	@Test
	public void audioSetsVolumeAndMuteAndFindsTheTopActivity() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		AudioUtil.setVolumePercent(50, context);
		// The percentage maps onto the stream's range with integer division: a maximum of 15 gives
		// 15 / 2 = 7.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AudioUtil.muteAudio(context);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		AudioUtil.unmuteAudio(context);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		String video = "cn.garnera.itoolscast.activity.VideoActivity";
		// With no task set, the check is false; with one task whose top is VideoActivity, it is
		// true only for that class name.
		assertFalse(AudioUtil.isActivityTop(context, video));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, video);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertTrue(AudioUtil.isActivityTop(context, video));
		assertFalse(AudioUtil.isActivityTop(context, "cn.garnera.itoolscast.activity.MirrorActivity"));
	}

	@Test
	public void timeParsesAndFormats() {
		long start = Long.parseLong(TimeUtil.parseDateToSeconds("2020-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
		// 01:02:05 is 3600 + 120 + 5 = 3725 s after midnight; both dates are parsed in the same
		// zone, so the zone cancels out.
		assertEquals(start + 3725, Long.parseLong(TimeUtil.parseDateToSeconds("2020-01-01 01:02:05", "yyyy-MM-dd HH:mm:ss")));
		// Unparseable input gives an empty string rather than an exception.
		assertEquals("", TimeUtil.parseDateToSeconds("soon", "yyyy-MM-dd HH:mm:ss"));
		// Hours, minutes and seconds, each two digits: 3725 s gives "01:02:05".
		assertEquals("01:02:05", TimeUtil.formatTime(3725));
		assertEquals("00:00:00", TimeUtil.formatTime(0));
		// One second is allowed for the clock to tick between the two reads.
		assertTrue(Math.abs(TimeUtil.currentTimeSeconds() - System.currentTimeMillis() / 1000) <= 1);
	}
}
