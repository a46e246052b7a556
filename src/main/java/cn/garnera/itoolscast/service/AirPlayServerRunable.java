/*
 * Starts the native streaming server and then advertises it over mDNS, when run on its own thread.
 * The start step reads the local IPv4 address and a MAC pair, starts the native server, and adds
 * the generated key and device id to the two static TXT-record maps. Only after that are two JmDNS
 * instances created and both services registered with those maps. The outcome goes out as message
 * 0 or -1 through MyApplication.broadcastMessage, and stopServices later closes every JmDNS kept
 * in jmdnsServices.
 */
package cn.garnera.itoolscast.service;

import cn.garnera.itoolscast.common.MyApplication;
import cn.garnera.itoolscast.util.NetworkUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class AirPlayServerRunable implements Runnable {
	/**
	 * There is one shared instance, so the thread that stops services reaches the same JmDNS list
	 * that the start filled.
	 */
	private static AirPlayServerRunable instance = null;
	static Map<String, String> airTunesTxtRecord = new HashMap<String, String>() {
		{
			put("tp", "UDP");
			put("et", "0,3,5");
			put("cn", "0,1,2,3");
			put("vn", "65537");
			put("da", "true");
			put("ft", "0x5A7FFFF7,0xE");
			put("md", "0,1,2");
			put("vs", SRC_VER);
			put("vv", "2");
			put("am", MODEL);
			put("sf", "0x44");
		}
	};
	private static Map<String, String> airPlayTxtRecord = new HashMap<String, String>() {
		{
			put("features", "0x5A7FFFF7,0xE");
			put("flags", "0x44");
			put("model", MODEL);
			put("srcvers", SRC_VER);
			put("vv", "2");
			put("pi", "9f270e27-aa58-40f8-b982-d728666190b1");
		}
	};

	private AirPlayServerRunable() {

	}

	public static AirPlayServerRunable getInstance() {
		if (instance == null) {
			instance = new AirPlayServerRunable();
		}
		return instance;
	}

	private void startAirPlay() {
		// mDNS is registered only after the native server has started. If registration fails, -1
		// is broadcast instead of 0.
		boolean result = startNativeServer();
		android.os.Message msg = android.os.Message.obtain();
		if (!result) {
			msg.what = -1;
		} else {
			msg.what = registerMdnsServices() ? 0 : -1;
		}
		MyApplication.broadcastMessage(msg);
	}

	private boolean startNativeServer() {
		NetworkUtil networkUtil = NetworkUtil.getInstance();
		localAddress = networkUtil.getLocalIpv4Address();
		if (localAddress == null) {
			return false;
		}
		String mac = null;
		try {
			String[] macs = networkUtil.getMacAddresses(localAddress);
			if (macs == null) {
				return false;
			}
			// Index 0 becomes the deviceid TXT value; index 1 becomes the hardware address given
			// to the native server and used in the RAOP name. Locale.ENGLISH keeps the
			// upper-casing independent of the device locale.
			mac = macs[0].toUpperCase(Locale.ENGLISH);
			hardwareAddress = macs[1].toUpperCase(Locale.ENGLISH);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		DebugLog.i(TAG, "nativeStartServer.......");
		int result = AirPlayService.nativeStartServer(hardwareAddress);
		DebugLog.i(TAG, "nativeStartServer result = " + result);
		// A native result of 0 counts as failure, and the server is stopped before false is
		// returned.
		if (result == 0) {
			AirPlayService.nativeStopServer();
			return false;
		}
		// pk and deviceid must be in the maps before registerMdnsServices reads them.
		String pk = AirPlayService.nativeG_PRVY_CreateKey();
		airPlayTxtRecord.put("pk", pk);
		airPlayTxtRecord.put("deviceid", mac);
		airTunesTxtRecord.put("pk", pk);
		return true;
	}

	private InetAddress localAddress;
	private String hardwareAddress;

	private boolean registerMdnsServices() {

		DebugLog.i(TAG, "VM Shutdown Hook added sucessfully!");
		String serverName = NetworkUtil.getInstance().getDeviceName();
		synchronized (jmdnsServices) {
			try {
				// The ports come from the native server, so this must follow a successful native
				// start.
				int airplayPort = AirPlayService.nativeGetAirPlayPort();
				int airtunesPort = AirPlayService.nativeGetAirTunesPort();
				JmDNS mdns = JmDNS.create(localAddress);
				jmdnsServices.add(mdns);
				ServiceInfo airplayServiceInfo = ServiceInfo.create("_airplay._tcp.local.", serverName, airplayPort, 0, 0, airPlayTxtRecord);
				mdns.registerService(airplayServiceInfo);
				DebugLog.i(TAG, "Registered AirPlays service '" + airplayServiceInfo.getName() + "' on " + localAddress + "  airplayPort=" + airplayPort);

				JmDNS mdnsAirTunes = JmDNS.create(localAddress);
				jmdnsServices.add(mdnsAirTunes);
				// If hardwareAddress is H and the device name is Room, the registered service name
				// is H@Room.
				ServiceInfo airtunesServiceInfo = ServiceInfo.create("_raop._tcp.local.", hardwareAddress + '@' + serverName, airtunesPort, 0, 0, airTunesTxtRecord);
				mdnsAirTunes.registerService(airtunesServiceInfo);

				DebugLog.e(TAG, "Registered AirTunes service '" + airtunesServiceInfo.getName() + "' on " + localAddress + "  airplayPort=" + airtunesPort);
				return true;
			} catch (Throwable t) {
				DebugLog.e(TAG, "Failed to publish service on " + localAddress, t);
				return false;
			}
		}
	}

	protected List<JmDNS> jmdnsServices = new LinkedList<JmDNS>();

	protected void stopServices() {
		// An IOException on one JmDNS is logged and the loop goes on; clearing the list lets a
		// later start begin with no entries.
		AirPlayService.nativeStopServer();
		synchronized (jmdnsServices) {
			for (JmDNS jmdns : jmdnsServices) {
				try {
					jmdns.unregisterAllServices();
					jmdns.close();
				} catch (IOException e) {
					DebugLog.e(TAG, "Failed to unregister some services", e);
				}
			}
			jmdnsServices.clear();
		}
	}

	private static final String TAG = "AirPlayServerRunable";
	private static final String MODEL = "AppleTV3,2";// Apple TV (3rd generation)
	private static final String SRC_VER = "220.68";
	@Override
	public void run() {
		startAirPlay();
	}

}
