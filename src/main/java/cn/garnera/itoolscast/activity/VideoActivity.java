/*
 * Full-screen player for pushed media: onCreate reads the path and start position from the intent
 * extras, opens them in an ijkplayer VideoView and registers a receiver so remote commands drive
 * the MediaController. Player events flow the other way, through the OnMediaPlayerListener
 * callbacks, to DlnaStatusBroadcaster. Leaving the screen in onStop ends playback, releases the
 * view and finishes the activity; onDestroy then unregisters the receiver and releases the
 * controller.
 */
package cn.garnera.itoolscast.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import cn.garnera.itoolscast.R;
import cn.garnera.itoolscast.dlna.DlnaStatusBroadcaster;
import cn.garnera.itoolscast.service.AirPlayService;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.OnMediaPlayerListener;
import tv.danmaku.ijk.media.widget.VideoView;

public class VideoActivity extends Activity implements OnMediaPlayerListener {
	
	private VideoView videoView;

    /**
     * Static handle to the live instance; set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static VideoActivity currentInstance = null;
    
    /**
     * Package-private so VideoActivity$NotifyReceiver can drive playback; assigned in onCreate.
     */
    MediaController mediaController;

    private LinearLayout bufferingIndicator;
    private TableLayout hudView;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private VideoActivity$NotifyReceiver receiver;

    private void registerNotifyReceiver() {
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("StopPlayVideo");
        localFilter.addAction("SetScrub");
        localFilter.addAction("SetRate");
        localFilter.addAction("cn.garnera.control.pause_command");
        localFilter.addAction("cn.garnera.control.play_command");
        localFilter.addAction("cn.garnera.control.seekps_command");
        localFilter.addAction("cn.garnera.control.stop_command");
        
        receiver = new VideoActivity$NotifyReceiver(this);
        registerReceiver(receiver, localFilter);
    }
    
    /**
     * The four listener callbacks relay player state to DlnaStatusBroadcaster with this activity
     * as the context.
     */
    @Override
    public void onPlaying() {
        DlnaStatusBroadcaster.sendPlaying(VideoActivity.this);
    }

    @Override
    public void onPaused() {
    	DlnaStatusBroadcaster.sendPaused(VideoActivity.this);
    }

    @Override
    public void onPosition(int position) {
    	DlnaStatusBroadcaster.sendPosition(VideoActivity.this, position);
    }

	@Override
	public void onDuration(int duration) {
    	DlnaStatusBroadcaster.sendDuration(VideoActivity.this, duration);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentInstance = this;
		
		// Keeps the screen on while this window is shown.
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_video);
		
		registerNotifyReceiver();
		
		Bundle bundle = getIntent().getExtras();
        String videoPath = bundle.getString("PlayVideoPath");
        // An absent PlayVideoPosition key yields 0.
        float startPosition = bundle.getFloat("PlayVideoPosition");
		
		// Native libraries are loaded before the view is configured; native_profileBegin here
		// pairs with native_profileEnd in onStop.
		IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = (VideoView) findViewById(R.id.video_view);
        hudView = (TableLayout) findViewById(R.id.hud_view);

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        bufferingIndicator = (LinearLayout) findViewById(R.id.buffering_indicator);
        videoView.setMediaBufferingIndicator(bufferingIndicator);

        // Registers this activity for the playing, paused, position and duration callbacks above.
        videoView.setOnMediaPlayerLister(VideoActivity.this);

        videoView.setVideoActivity(this);
        videoView.setVideoType(1);
        videoView.setVideoPath(videoPath);
        videoView.setStartPosition(startPosition);
        // Opened last, once controller, buffering indicator, listener, path and start position are
        // all set.
        videoView.openVideo();
	}
   
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
        unregisterReceiver(receiver);

        mediaController.release();
        // A newer instance may already have taken the field.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }
    
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Example: a press at 10000 ms stores that time; another at 11500 is 1500 apart,
            // within 2000, so AirPlay is stopped and the activity finishes; one at 12500 would
            // only show the hint again.
            if (time - lastBackPressTime > 2000) {
                Toast.makeText(VideoActivity.this, "快速按两次返回键将退出！", Toast.LENGTH_SHORT).show();
                lastBackPressTime = time;
            } else {
                AirPlayService.nativeStopAirplay();
				VideoActivity.this.finish();
            }
            // Back presses are always consumed, so the default back handling never runs.
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }
    
    @Override
    protected void onResume(){
       super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped and the view released whenever the screen stops, and the activity
        // then finishes, so coming back means starting a new player.
        videoView.stopPlayback();
        videoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        VideoActivity.this.finish();
    }
}
