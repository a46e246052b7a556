/*
 * Starts AirPlayService through Host and finds its two mDNS announcements by matching each JmDNS
 * instance's one service port against the two engine ports. It checks their types, names, ports
 * and TXT properties against what NetworkUtil reports, and checks that the engine accepts a
 * loopback connection. It then stops the service and waits for both announcements to be cancelled
 * and the port to refuse connections. The second test sends the boot broadcast and checks that the
 * service appears after 300 ms but within 1300 ms.
 */
package cn.garnera.itoolscast.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import cn.garnera.itoolscast.start.Host;
import cn.garnera.itoolscast.util.NetworkUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AirPlayService: the engine, its mDNS announcement and its stop, and its start after boot.
 */
@RunWith(RobolectricTestRunner.class)
public class AirPlayServiceTest {

	/**
	 * Reads the first registered service through JmDNSImpl's service map; an instance with none
	 * gives a port-0 placeholder, so the caller gets a value instead of an exception.
	 */
	private static ServiceInfo only(JmDNS mdns) {
		return ((JmDNSImpl) mdns).getServices().values().stream().findFirst().orElse(ServiceInfo.create("none", "none", 0, ""));
	}

	@Test
	public void engineStartsAnnouncesAirPlayAndRaopThenStopClosesBoth() throws Exception {
		Host host = new Host(false);
		Intent intent = new Intent(host.app, AirPlayService.class);
		host.app.startService(intent);
		host.run(500);
		// Reached through the service instance Host keeps for the class, which exists only after
		// run() has handled the start request.
		List<JmDNS> announced = ((AirPlayService) host.services.get(AirPlayService.class)).airPlayServerRunable.jmdnsServices;
		JmDNS airplay0 = null;
		JmDNS raop0 = null;
		// Holding the list's monitor keeps out any writer that synchronizes on the same list while
		// it is iterated.
		synchronized (announced) {
			for (JmDNS mdns : announced) {
				int port = only(mdns).getPort();
				// An instance is kept as airplay or raop only when its port equals that engine
				// port; if neither matches, the variable stays null and the assertions below throw
				// NullPointerException.
				airplay0 = port == AirPlayService.nativeGetAirPlayPort() ? mdns : airplay0;
				raop0 = port == AirPlayService.nativeGetAirTunesPort() ? mdns : raop0;
			}
		}
		final JmDNS airplay = airplay0, raop = raop0;
		NetworkUtil network = NetworkUtil.getInstance();
		// macs[0] is the colon form and macs[1] the same digits without colons: deviceid uses the
		// first uppercased, the raop name the second.
		String[] macs = network.getMacAddresses(network.getLocalIpv4Address());
		assertEquals(network.getLocalIpv4Address(), airplay.getInetAddress());

		ServiceInfo airplayInfo = only(airplay);
		ServiceInfo raopInfo = only(raop);
		assertEquals("_airplay._tcp.local.", airplayInfo.getType());
		assertEquals(network.getDeviceName(), airplayInfo.getName());
		assertEquals(AirPlayService.nativeGetAirPlayPort(), airplayInfo.getPort());
		assertEquals(macs[0].toUpperCase(), airplayInfo.getPropertyString("deviceid"));
		assertEquals("AppleTV3,2", airplayInfo.getPropertyString("model"));
		assertTrue(airplayInfo.getPropertyString("pk").matches("[0-9a-f]{64}"));
		assertEquals("_raop._tcp.local.", raopInfo.getType());
		// For example, macs[1] "0a1b2c3d4e5f" must give the name "0A1B2C3D4E5F@" followed by the
		// device name.
		assertEquals(macs[1].toUpperCase() + "@" + network.getDeviceName(), raopInfo.getName());
		assertEquals(AirPlayService.nativeGetAirTunesPort(), raopInfo.getPort());
		assertEquals(airplayInfo.getPropertyString("pk"), raopInfo.getPropertyString("pk"));
		int port = airplayInfo.getPort();
		new Socket("127.0.0.1", port).close();

		host.app.stopService(intent);
		host.run(100);
		// Polls for at most 600 × 50 ms = 30 s, stopping as soon as raop reports cancelled;
		// airplay is checked only once, afterwards.
		for (int i = 0; i < 600 && !((JmDNSImpl) raop).isCanceled(); i++) {
			Thread.sleep(50);
		}
		assertTrue(((JmDNSImpl) airplay).isCanceled() && ((JmDNSImpl) raop).isCanceled());
		try {
			// A refused connection throws IOException, which is the expected outcome; a connection
			// that succeeds reaches fail().
			new Socket("127.0.0.1", port).close();
			fail("the engine's port is still open");
		} catch (IOException expected) {
		}
	}

	@Test
	public void bootStartsTheServiceOnTheTimersFirstTick() throws Exception {
		Host host = new Host(false);
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(300);
		assertTrue(host.services.isEmpty());
		host.run(1000);
		assertTrue(host.services.containsKey(AirPlayService.class));
	}
}
