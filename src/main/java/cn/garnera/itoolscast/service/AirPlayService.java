/*
 * Android service that hosts the native casting library. Its libraries load in a static block,
 * onCreate starts AirPlayServerRunable on a new thread, and every start command calls
 * nativeJniInit. The callback methods turn playback and mirroring events into broadcasts or
 * activity launches, using the action and extra-key constants declared here. onDestroy unregisters
 * the handler and receiver, then stops the server on a ServerStopThread.
 */
package cn.garnera.itoolscast.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import cn.garnera.itoolscast.activity.MirrorActivity;
import cn.garnera.itoolscast.activity.VideoActivity;
import cn.garnera.itoolscast.common.HandlerRegistration;
import cn.garnera.itoolscast.util.AudioUtil;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;
import tv.danmaku.ijk.media.widget.VideoView;

public class AirPlayService extends Service {
	private static final String TAG = "AirPlayService";
	final AirPlayServerRunable airPlayServerRunable = AirPlayServerRunable.getInstance();
	
	private ServiceMessageHandler handler;
	private HandlerRegistration handlerRegistration;
	private NotifyReceiver mNotifyReceiver;

	public static final String SetVolume = "SetVolume";
	public static final String SetRate = "SetRate";
	public static final String SetScrub = "SetScrub";
	public static final String StartPlayVideo = "StartPlayVideo";
	public static final String StopPlayVideo = "StopPlayVideo";
	public static final String StartH264Stream = "StartH264Stream";
	public static final String EndH264Stream = "EndH264Stream";

	public static final String PlayVideoPath = "PlayVideoPath";
	public static final String PlayVideoPosition = "PlayVideoPosition";
	public static final String SetRateValue = "SetRateValue";
	public static final String SetScrubPosition = "SetScrubPosition";
	public static final String VolumeValue = "VolumeValue";
	public static final String ServiceRegistrationFail = "ServiceRegistrationFail";

	public static final String PREPARED = "cn.garnera.itoolscast.service.AirPlayService.PREPARED";
	
	/**
	 * Registered here and unregistered in onDestroy; NotifyReceiver passes the PREPARED broadcast
	 * on to nativePreparedVideoDisplay.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PREPARED);
		mNotifyReceiver=new NotifyReceiver();
		this.registerReceiver(mNotifyReceiver, intentFilter);
	}
	
	static {
		try {
			IjkMediaPlayer.loadLibrariesOnce(null);
			System.loadLibrary("itoolsair");
			System.loadLibrary("itoolsairjni");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver();
		// The handler and its registration are set up before the server thread starts, because
		// that thread reports its result as a message.
		this.handler = new ServiceMessageHandler(this);
		this.handlerRegistration = new HandlerRegistration(AirPlayService.class.getName(), handler);
		new Thread(airPlayServerRunable).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on every start command, not only the first, before the default return value is
		// given back.
		nativeJniInit();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setVolume(float fVolume) {
		Intent intent = new Intent();
		intent.setAction(SetVolume);
		Bundle bundle = new Bundle();
		bundle.putFloat(VolumeValue, fVolume);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	public void setRateCallBack(int rate) {
		DebugLog.e(TAG, "setScrubCallBack = " + rate);

		Intent intent = new Intent();
		intent.setAction(SetRate);
		Bundle bundle = new Bundle();
		// The rate goes out unchanged in the SetRateValue int extra, and receivers of SetRate read
		// it from there.
		bundle.putInt(SetRateValue, rate);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	public void h264BeginCallBack() {
		DebugLog.e(TAG, "h264BeginCallBack");

		Intent openintent = new Intent(getBaseContext(), MirrorActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context;
		// NO_USER_ACTION marks the launch as not started by the user.
		openintent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(openintent);
	}

	public void h264EndCallBack() {
		Intent intent = new Intent();
		intent.setAction(EndH264Stream);
		sendBroadcast(intent);
	}

	public static native String nativeG_PRVY_CreateKey();
	
	public static native int nativeGetAirPlayPort();
	
	public static native int nativeGetAirTunesPort();

	private native void nativeJniInit();
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handlerRegistration.unregister();
		unregisterReceiver(mNotifyReceiver);
		// Shutdown runs on ServerStopThread, so the native stop and the JmDNS closing stay off the
		// service's main thread.
		new ServerStopThread(this).start();
	}

	public void setScrubCallBack(int position) {
		DebugLog.e(TAG, "setScrubCallBack" + position);

		Intent intent = new Intent();
		intent.setAction(SetScrub);
		Bundle bundle = new Bundle();
		bundle.putInt(SetScrubPosition, position);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	public int getDuration() {
		// Both this and getCurrentPosition return static VideoView fields, in whole seconds.
		return VideoView.durationSeconds;
	}

	public int getCurrentPosition() {
		return VideoView.positionSeconds;
	}

	public void playVideoCallBack(byte[] sVideo, float fDuration) {
		// The bytes are decoded with the platform default charset.
		String videopath = new String(sVideo);
		// A path containing this file name is ignored, and no activity is started for it.
		if (!videopath.contains("364b64a3-086c-5978-b526-f337ade418db.m4v")) {

			// If VideoActivity is on top and has an instance, it is finished first so the new
			// launch replaces it; fDuration travels as the PlayVideoPosition extra.
			if (AudioUtil.isActivityTop(this, "cn.garnera.itoolscast.activity.VideoActivity") && VideoActivity.currentInstance != null) {
				VideoActivity.currentInstance.finish();
			}
			Bundle b = new Bundle();
			b.putString(PlayVideoPath, videopath);
			b.putFloat(PlayVideoPosition, fDuration);

			Intent openintent = new Intent(getBaseContext(), VideoActivity.class);
			openintent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			openintent.putExtras(b);
			getApplication().startActivity(openintent);
		}
	}

	public void stopVideoCallBack() {
		Intent intent = new Intent();
		intent.setAction(StopPlayVideo);
		sendBroadcast(intent);
	}

	public static native void nativePreparedVideoDisplay();
	public static native void nativeVideoDisplay();
	
	public static native void nativeStopAirplay();
	
	public static native int nativeStartServer(String bonjour_name);
	
	public static native void nativeStopServer();

	public class NotifyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals(PREPARED))
			{
				DebugLog.i(TAG, "NotifyReceiver PREPARED");
				AirPlayService.nativePreparedVideoDisplay();
			}
		}
	}
}
