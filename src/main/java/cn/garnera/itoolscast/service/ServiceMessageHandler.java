package cn.garnera.itoolscast.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Holds the service weakly, so a pending message never keeps a destroyed service alive. -1 shows a
 * long toast and sends the ServiceRegistrationFail broadcast, and all other codes are ignored.
 */
class ServiceMessageHandler extends Handler {
	private WeakReference<AirPlayService> serviceRef;

	public ServiceMessageHandler(AirPlayService service) {
		this.serviceRef = new WeakReference<AirPlayService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AirPlayService service = serviceRef.get();
		if (service != null) {
			switch (msg.what) {
			case -1:
				Toast.makeText(service.getApplicationContext(), "服务注册失败，请关闭其他投屏软件。", Toast.LENGTH_LONG).show();
				service.sendBroadcast(new Intent(AirPlayService.ServiceRegistrationFail));
				break;

			case 0:
				break;

			default:
				break;
			}
		}
	}
}
