/*
 * A background thread that stops the native server and closes the service's mDNS registrations.
 */
package cn.garnera.itoolscast.service;

class ServerStopThread extends Thread {
	final AirPlayService service;

	ServerStopThread(AirPlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.airPlayServerRunable.stopServices();
	}
}
