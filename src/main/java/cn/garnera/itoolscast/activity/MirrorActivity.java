/*
 * Full-screen mirroring player. onCreate keeps the screen on, loads the ijkplayer native libraries
 * and registers a receiver. It then opens the video view with a fixed path and type. Leaving the
 * screen in any way reaches onStop, which stops and releases the player, stops AirPlay, ends
 * profiling and finishes the activity. As a result, a mirroring session never outlives the screen
 * being visible. The receiver is unregistered in onDestroy.
 */
package cn.garnera.itoolscast.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.Toast;

import cn.garnera.itoolscast.R;
import cn.garnera.itoolscast.service.AirPlayService;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

public class MirrorActivity extends Activity {

	/**
	 * Package-private so NotifyReceiver can set its volume.
	 */
	VideoView videoView;
	private TableLayout hudView;
	private long lastBackPress;
	private MirrorActivity$NotifyReceiver notifyReceiver;

	private void registerNotifyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("EndH264Stream");
		filter.addAction("StartPlayVideo");
		filter.addAction("SetVolume");
		// 先接收通知
		filter.setPriority(1000);
		notifyReceiver = new MirrorActivity$NotifyReceiver(this);
		this.registerReceiver(notifyReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// activity常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_mirror);

		// The native libraries must be loaded before any player or profiling call; passing null
		// uses the default loader.
		IjkMediaPlayer.loadLibrariesOnce(null); 
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");

		// 注册广播
		registerNotifyReceiver();

		// The receiver is already registered here while videoView is still null, which is why the
		// volume handler checks for null.
		videoView = (VideoView) findViewById(R.id.video_view);
		hudView = (TableLayout) findViewById(R.id.hud_view);
		
		videoView.setVideoType(0);
		videoView.setVideoPath("itools");
		videoView.openVideo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(notifyReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events count, so a single press is not handled twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentBackPress = System.currentTimeMillis();
			if ((currentBackPress - lastBackPress) > 2000) {
				Toast.makeText(this, "快速按两次返回键将退出！", Toast.LENGTH_SHORT).show();
				lastBackPress = currentBackPress;
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping comes before release. AirPlay is stopped here as well as on the home-key path,
		// so the session ends even when the user backs out.
		videoView.stopPlayback();
		videoView.release(true);
		AirPlayService.nativeStopAirplay();
		IjkMediaPlayer.native_profileEnd(); 
		// Calling finish from onStop means the activity is destroyed instead of being kept in the
		// background.
		finish();
	}
}
