/*
 * Turns the start and stop requests the app records on ShadowApplication into Robolectric
 * controller lifecycles. run() lets time pass in 50 ms steps, and after each step it drains
 * started services, stopped services and started activities, then closes activities that are
 * finishing. screens keeps every activity ever launched, while live keeps only those not yet
 * closed, whose last entry is the top. After each launch or close, the shadow ActivityManager's
 * task list is set to that top, so app code that asks for the running task sees it.
 */
package cn.garnera.itoolscast.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Android's part, played on Robolectric: launches the activities and runs the services the app
 * starts, closes the activities that finish and the services that are stopped, keeps the running
 * task list, lets real and looper time pass together, and knows every media it is asked to play
 * (one minute long, prepared in half a second).
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every launched activity, in launch order and closed ones included; latest() searches it from
	 * the end.
	 */
	public final List<Activity> screens = new ArrayList<>();
	public final Map<Class<?>, Service> services = new LinkedHashMap<>();
	/** Activity starts that name no component of the app, such as the package installer's. */
	public final List<Intent> otherStarts = new ArrayList<>();
	/**
	 * Controllers of activities not yet closed; the last is the top.
	 */
	private final List<ActivityController<?>> live = new ArrayList<>();
	/**
	 * One controller per service class, so repeated starts reuse one instance, as on Android.
	 */
	private final Map<Class<?>, ServiceController<?>> serviceControllers = new LinkedHashMap<>();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final boolean print;
	private int startId;

	public Host(boolean print) {
		this.print = print;
		// The provider is static, so it applies to every player: each data source reports 60000 ms
		// duration and 500 ms preparation.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
	}

	/**
	 * Starts the activity the manifest names as the launcher, as a tap on the app's icon would.
	 */
	public Activity tapIcon() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// get(0) throws when the manifest declares no launcher activity.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		return launch(main.setClassName(app, launcher.activityInfo.name));
	}

	public Activity launch(Intent intent) {
		Class<? extends Activity> type = componentClass(intent).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		live.add(controller);
		say("screen: " + type.getSimpleName());
		// setup() takes the activity through create, start, postCreate, resume and visible.
		controller.setup();
		screens.add(controller.get());
		updateTasks();
		return controller.get();
	}

	/**
	 * Lets the given time pass in steps of 50 ms, handling what the app asked of Android meanwhile.
	 */
	public void run(long millis) {
		// Steps are whole, so time rounds up: run(120) takes three steps, 150 ms in all.
		for (long passed = 0; passed < millis; passed += 50) {
			try {
				// Real sleep keeps threads outside the looper, such as the service's sockets, in
				// step with looper time.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restoring the flag makes every later sleep return at once, so the loop goes on
				// without real delay.
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			handleRequests();
		}
	}

	public <T> T latest(Class<T> type) {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (type.isInstance(screens.get(i))) {
				return type.cast(screens.get(i));
			}
		}
		return null;
	}

	public Activity top() {
		return live.isEmpty() ? null : (Activity) live.get(live.size() - 1).get();
	}

	/**
	 * Services are started before stops are handled, so a start and stop queued in one step create
	 * and then destroy. Finishing is checked last, to catch activities that finished during this
	 * step.
	 */
	private void handleRequests() {
		for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
			startService(intent);
		}
		for (Intent intent; (intent = shadowApp.getNextStoppedService()) != null; ) {
			Class<?> type = componentClass(intent);
			// A stop for a class that was never started has no controller and is ignored.
			ServiceController<?> controller = serviceControllers.remove(type);
			if (controller != null) {
				say("service stopped: " + type.getSimpleName());
				services.remove(type);
				controller.destroy();
			}
		}
		for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
			// Intents without a component are recorded, not launched; an explicit one naming a
			// class that cannot be loaded makes componentClass throw.
			if (intent.getComponent() != null) {
				launch(intent);
			} else {
				say("asked of another app: " + intent);
				otherStarts.add(intent);
			}
		}
		// Iterates a copy because live is changed inside the loop.
		for (ActivityController<?> controller : new ArrayList<>(live)) {
			// remove() returns true only once, so each controller is closed once.
			if (controller.get().isFinishing() && live.remove(controller)) {
				say("closed: " + controller.get().getClass().getSimpleName());
				controller.pause().stop().destroy();
				updateTasks();
			}
		}
	}

	private void startService(Intent intent) {
		Class<?> type = componentClass(intent);
		ServiceController<?> controller = serviceControllers.get(type);
		// Only the first start runs onCreate; every start, the first included, delivers
		// onStartCommand with its intent and a new start id from 1 up.
		if (controller == null) {
			controller = Robolectric.buildService(type.asSubclass(Service.class), intent).create();
			serviceControllers.put(type, controller);
			services.put(type, controller.get());
			say("service started: " + type.getSimpleName());
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	private static Class<?> componentClass(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// Rethrown unchecked so callers need no throws clause; it ends the run.
			throw new IllegalStateException(e);
		}
	}

	private void updateTasks() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The task list is empty when no activity is live, else one task whose top is the live
		// top.
		task.topActivity = top() == null ? null : new ComponentName(app, top().getClass());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(top() == null ? Collections.emptyList() : Collections.singletonList(task));
	}

	private void say(String line) {
		if (print) {
			System.out.println(line);
		}
	}
}
