/*
 * Splash screen. onCreate builds the views, starts the AirPlayService and DlnaRender services, and
 * posts device details to a banner endpoint. It then starts a Timer that runs SplashTimerTask
 * immediately and every second after. Helper classes (handler, timer task, request callback, click
 * and progress listeners) each receive this activity and work through its package-private fields
 * and its loadAd and goToMain methods. goToMain opens MainActivity and closes the splash. Pressing
 * back twice within two seconds cancels the timer, pending handler message 1 and the skip
 * countdown before finishing. Without that cancellation, those callbacks could still open
 * MainActivity after the user has left.
 */
package cn.garnera.itoolscast.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.garnera.itoolscast.R;
import cn.garnera.itoolscast.model.AdInfo;
import cn.garnera.itoolscast.dlna.DlnaRender;
import cn.garnera.itoolscast.service.AirPlayService;
import cn.garnera.itoolscast.util.SslUtil;
import cn.garnera.itoolscast.views.CircleTextProgressbar;
import cn.garnera.itoolscast.views.CountdownProgressListener;

import java.util.Timer;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class SplashActivity extends Activity {

	/**
	 * Package-private fields like this one are shared state for the helper classes built with this
	 * activity.
	 */
	CircleTextProgressbar skipProgress;
	private ImageView adImageView;
	private RelativeLayout rootLayout;
	private ImageView backgroundView;
	SplashHandler helper;
	AdInfo adInfo;
	Timer countdownTimer;
	/**
	 * Not assigned in this class, so it starts at 0.
	 */
	int countdown;
	
	// Toast
	private Toast toast;
	private long lastBackPress;
	
	/**
	 * Built during field initialization, before onCreate, so it exists when initViews attaches it.
	 */
	private CountdownProgressListener progressListener = new SplashViewListener(this);
	
	private void initViews(){
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		backgroundView = (ImageView) findViewById(R.id.iv_bg);
		adImageView = (ImageView) findViewById(R.id.iv_ad);
		adImageView.setFocusable(true);
		adImageView.requestFocus();
		adImageView.setOnClickListener(new SplashAdClickListener(this));
		skipProgress = (CircleTextProgressbar) findViewById(R.id.tv_red_skip);
		// Hidden at start; nothing in this class makes it visible.
		skipProgress.setVisibility(View.INVISIBLE);
		skipProgress.setCountdownProgressListener(1, progressListener);
		skipProgress.setInCircleColor(Color.parseColor("#88000000"));
		skipProgress.setProgressColor(Color.parseColor("#FF117fde"));
		// The skip ring lasts 4000 ms.
		skipProgress.setTimeMillis(4000);
		skipProgress.setProgressLineWidth(6);
		skipProgress.setOnClickListener(new SplashSkipClickListener(this));
	}
	
	/**
	 * Binds asynchronously with xUtils: GIF animation is ignored, and the image is centered
	 * without scaling.
	 */
	final void loadAd(String imgUrl) {
		ImageOptions imageOptions = new ImageOptions.Builder()
												    .setIgnoreGif(true)
												    .setImageScaleType(ImageView.ScaleType.CENTER)
												    .build();
		x.image().bind(adImageView, imgUrl, imageOptions);
	}
	
	private String getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1920 by 1080 display gives "1920*1080".
		return String.format("%s*%s", dm.widthPixels, dm.heightPixels);
	}
		
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing keeps the splash off the back stack, so back from MainActivity does not return
		// here.
		finish();
	}
	
	private void startServices(){
		// Uses the application context, so the started services are not tied to this activity
		// instance.
		Intent aServiceIntent = new Intent(getApplicationContext(), AirPlayService.class);
		startService(aServiceIntent);

		Intent dlnaIntent = new Intent(getApplicationContext(), DlnaRender.class);
		startService(dlnaIntent);
	}
	
	private void requestBanners(){
		RequestParams params = new RequestParams("https://banners.example/api/v1.0/banners");
		JSONObject json = new JSONObject();
		// If a put fails, the error is only printed, and the request still goes out with the
		// fields added so far.
		try {
			json.put("os_version", "Android "+Build.VERSION.RELEASE+" level "+Build.VERSION.SDK_INT);
			json.put("rom", Build.MANUFACTURER);
			json.put("model", Build.MODEL);
			json.put("arch", Build.CPU_ABI);
			json.put("screen", getScreenSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.setAsJsonContent(true);
		params.setBodyContent(json.toString());
		
		DebugLog.e("SplashActivity", "====="+json.toString());
		
		// The custom SSL socket factory comes from SslUtil and is applied to this request only.
		SSLContext sslContext = SslUtil.createSslContext(this);
		params.setSslSocketFactory(sslContext.getSocketFactory());
		
		// The post is asynchronous; SplashRequestCallback receives this activity to handle the
		// reply.
		x.http().post(params, new SplashRequestCallback(this));
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		helper = new SplashHandler(this);
		
		initViews();
		startServices();
		requestBanners();
		
		countdownTimer = new Timer();
		// A delay of 0 runs the first tick at once, then every 1000 ms on the Timer's own
		// background thread, not the UI thread.
		countdownTimer.schedule(new SplashTimerTask(this), 0, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			long currentBackPress = System.currentTimeMillis();
			if ( (currentBackPress - lastBackPress) > 2000 ) {
				toast = Toast.makeText(SplashActivity.this, "再按一次退出！", Toast.LENGTH_SHORT);
				toast.show();
				lastBackPress = currentBackPress;
			} else {
				// The tick timer and the skip countdown would otherwise still go to MainActivity.
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				// Removes only message code 1 from the handler; other pending codes stay queued.
				helper.removeMessages(1);
				skipProgress.stopCountdown();
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
	}
}
