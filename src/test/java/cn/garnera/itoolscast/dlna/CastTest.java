/*
 * Tests casting with both services started in setUp. AirPlayService callbacks open VideoActivity
 * or MirrorActivity, and DlnaRender.onGenaEvent drives the same player. The player's state goes
 * out in GENA broadcasts, which the test reads from Robolectric's record of sent intents.
 * Positions and durations are read in seconds from the engine, and the test media report 60 s.
 */
package cn.garnera.itoolscast.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import cn.garnera.itoolscast.LaunchTest;
import cn.garnera.itoolscast.R;
import cn.garnera.itoolscast.activity.MirrorActivity;
import cn.garnera.itoolscast.activity.VideoActivity;
import cn.garnera.itoolscast.service.AirPlayService;
import cn.garnera.itoolscast.start.Host;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Casting: the AirPlay engine's video and mirroring callbacks and the DLNA renderer's commands,
 * with the player's state going back to the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
	/**
	 * Action of the broadcasts that carry the player's state to the renderer.
	 */
	private static final String GENA = "com.geniusgithub.platinum.tocontrolpointer.cmd.intent";
	private Host host;
	private AirPlayService air;
	private DlnaRender render;

	@Before
	public void setUp() {
		host = new Host(false);
		host.app.startService(new Intent(host.app, AirPlayService.class));
		host.app.startService(new Intent(host.app, DlnaRender.class));
		host.run(100);
		air = (AirPlayService) host.services.get(AirPlayService.class);
		render = (DlnaRender) host.services.get(DlnaRender.class);
	}

	/** What the renderer was sent under the given GENA extra. */
	private List<String> gena(String extra) {
		// Collects every value sent under the extra across all recorded broadcasts, so a state
		// sent earlier still counts.
		List<String> values = new ArrayList<>();
		for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
			if (GENA.equals(intent.getAction()) && intent.hasExtra(extra)) {
				values.add(intent.getStringExtra(extra));
			}
		}
		return values;
	}

	/**
	 * Each wait is over a second so the once-a-second position update has run. The position must
	 * hold still while paused and move on after play.
	 */
	private void assertPlaysAndPauses(Runnable pause, Runnable play) {
		pause.run();
		host.run(1100);
		int paused = air.getCurrentPosition();
		host.run(1100);
		assertEquals(paused, air.getCurrentPosition());
		play.run();
		host.run(1100);
		assertTrue(air.getCurrentPosition() > paused);
		// Both states must have been sent to the renderer at some point.
		assertTrue(gena("get_param_media_playingstate").contains("PAUSED_PLAYBACK"));
		assertTrue(gena("get_param_media_playingstate").contains("PLAYING"));
	}

	@Test
	public void engineVideoPlaysFromItsStartFractionFollowsTheEngineAndReportsToTheRenderer() {
		// A second video replaces the first, whose activity is destroyed.
		air.playVideoCallBack("http://media.example/first.mp4".getBytes(), 0f);
		host.run(200);
		VideoActivity first = (VideoActivity) host.top();
		air.playVideoCallBack("http://media.example/movie.mp4".getBytes(), 0.5f);
		host.run(1600);
		assertTrue(first.isDestroyed());
		VideoActivity video = (VideoActivity) host.top();
		assertEquals("http://media.example/movie.mp4", video.getIntent().getStringExtra(AirPlayService.PlayVideoPath));
		assertEquals(60, air.getDuration());
		// Fraction 0.5 of 60 s seeks to 30 s, and the 1.6 s wait allows for 30 to 32.
		assertTrue(air.getCurrentPosition() >= 30 && air.getCurrentPosition() <= 32);

		// A scrub to 10 s followed by 1 s of play gives 10 or 11.
		air.setScrubCallBack(10);
		host.run(1000);
		assertTrue(air.getCurrentPosition() >= 10 && air.getCurrentPosition() <= 11);
		// Rate 0 pauses and rate 1 plays.
		assertPlaysAndPauses(() -> air.setRateCallBack(0), () -> air.setRateCallBack(1));
		// Times go to the renderer as HH:MM:SS, so 60 s is 00:01:00 and 11 s is 00:00:11.
		assertTrue(gena("get_param_media_duration").contains("00:01:00"));
		assertTrue(gena("get_param_media_position").contains("00:00:11"));
		assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(GENA)).get(0) instanceof DLNAGenaEventBrocastReceiver);

		air.stopVideoCallBack();
		host.run(100);
		assertTrue(video.isDestroyed());
	}

	@Test
	public void mirroringPreparesTheEngineDisplayTakesVolumeAndEndsWithTheStreamOrBackTwice() throws Exception {
		air.h264BeginCallBack();
		host.run(700);
		MirrorActivity mirror = (MirrorActivity) host.top();
		Intent prepared = new Intent(AirPlayService.PREPARED);
		// The mirror's VideoView is type 0 and must broadcast PREPARED exactly once, to
		// AirPlayService's NotifyReceiver.
		assertEquals(1, shadowOf(host.app).getBroadcastIntents().stream().filter(intent -> AirPlayService.PREPARED.equals(intent.getAction())).count());
		assertTrue(shadowOf(host.app).getReceiversForIntent(prepared).get(0) instanceof AirPlayService.NotifyReceiver);
		air.setVolume(0.3f);
		host.run(100);
		// The private player field is read by reflection to check that the engine's volume reached
		// it.
		Field player = mirror.findViewById(R.id.video_view).getClass().getDeclaredField("player");
		player.setAccessible(true);
		assertEquals(0.3f, shadowOf((MediaPlayer) player.get(mirror.findViewById(R.id.video_view))).getLeftVolume(), 0f);
		// The end of the stream must close the mirror.
		air.h264EndCallBack();
		host.run(100);
		assertTrue(mirror.isDestroyed());

		// A new mirror is then left by pressing back twice.
		air.h264BeginCallBack();
		host.run(100);
		LaunchTest.pressBackTwice(host, host.top());
	}

	@Test
	public void rendererCommandsPlayPauseSeekNextAndStopTheMedia() {
		// value is the URL and extra the DIDL-Lite metadata; DlnaRender parses both and the media
		// opens in VideoActivity.
		render.onGenaEvent(DlnaRender.EVENT_SET_URI, "http://media.example/dlna.mp4",
				"<DIDL-Lite><item><dc:title>Movie</dc:title><res duration=\"0:01:00\">http://media.example/dlna.mp4</res></item></DIDL-Lite>");
		host.run(1600);
		VideoActivity video = (VideoActivity) host.top();
		assertEquals("http://media.example/dlna.mp4", video.getIntent().getStringExtra(AirPlayService.PlayVideoPath));
		assertPlaysAndPauses(() -> render.onGenaEvent(DlnaRender.EVENT_PAUSE, "", ""),
				() -> render.onGenaEvent(DlnaRender.EVENT_PLAY, "", ""));
		// 00:00:20 is sent as 20000 ms; after 1 s of play the position is 20 or 21.
		render.onGenaEvent(DlnaRender.EVENT_SEEK, "00:00:20", "");
		host.run(1000);
		assertTrue(air.getCurrentPosition() >= 20 && air.getCurrentPosition() <= 21);

		// SET_NEXT_URI only stores the media, so the current video stays on top.
		render.onGenaEvent(DlnaRender.EVENT_SET_NEXT_URI, "http://media.example/next.mp4", "");
		host.run(100);
		assertEquals(video, host.top());
		// NEXT opens the stored media in a new VideoActivity.
		render.onGenaEvent(DlnaRender.EVENT_NEXT, "", "");
		host.run(100);
		VideoActivity next = (VideoActivity) host.top();
		assertEquals("http://media.example/next.mp4", next.getIntent().getStringExtra(AirPlayService.PlayVideoPath));
		LaunchTest.pressBackTwice(host, next);
		// After the next video is left, STOP must also close the first one.
		render.onGenaEvent(DlnaRender.EVENT_STOP, "", "");
		host.run(100);
		assertTrue(video.isDestroyed());

		// Once the service is destroyed, no receiver for GENA must remain.
		host.app.stopService(new Intent(host.app, DlnaRender.class));
		host.run(100);
		assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(GENA)).isEmpty());
	}
}
