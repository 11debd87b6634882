package com.zenletor.wathch.photoshick;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenletor.wathch.photoshick.exit.AppHelper;

/**
 * Starts the promo feed's replacement (stubs/feed, served by python3's http.server) at
 * AppHelper.feed_server, waits on the main looper for what the app does in the background, and
 * puts videos on the device and floating players on the screen.
 */
public class TestSupport {

	/** The statics that the app keeps between screens, as a fresh start has them. */
	public static void freshStart() throws Exception {
		// Every static the tests touch; without this, one test's counter or flags carry into the
		// next.
		PopupModeActivity.counter = 0;
		PopupModeActivity.servic1 = true;
		PopupModeActivity.servic2 = PopupModeActivity.servic3 = false;
		VideoService1.start_service1 = VideoService2.start_service2 = 0;
		VideoService3.start_service3 = VideoService4.start_service4 = 0;
		// Clears the AppSetting singleton so the next getSettings builds it again from what was
		// stored.
		Field settings = AppSetting.class.getDeclaredField("settings");
		settings.setAccessible(true);
		settings.set(null, null);
	}

	public static String video(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Makes any folders in name, so nested paths can be given.
		file.getParentFile().mkdirs();
		// An empty file: the scan goes only by its name and place.
		file.createNewFile();
		return file.getAbsolutePath();
	}

	/** Taps a video in the list, and runs the player that it starts (null when none starts). */
	public static Service pick(Activity list, int position) throws Exception {
		((ListView) list.findViewById(R.id.video_list)).performItemClick(null, position, position);
		// Null when the pick started no service; startPlayer passes that on.
		return startPlayer(shadowOf(list).getNextStartedService());
	}

	public static Service startPlayer(Intent intent) throws Exception {
		if (intent == null) {
			return null;
		}
		// Builds the service the intent names and runs its onCreate and onStartCommand with
		// startId 1.
		return Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class),
				intent).create().startCommand(0, 1).get();
	}

	public static List<View> windows() {
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}

	public static View lastWindow() {
		List<View> views = windows();
		return views.get(views.size() - 1);
	}

	public static void startFeed() throws Exception {
		URL feed = new URL(AppHelper.feed_server);
		// A server already listening is reused, since only one can bind the port.
		if (!listening(feed)) {
			final Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(feed.getPort()),
					"--bind", feed.getHost(), "--directory", "stubs/feed")
					.redirectErrorStream(true).redirectOutput(new File("target/feed.log")).start();
			// The server stops when the JVM exits, not after each test.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Waits up to about 10 s, 100 tries 100 ms apart; it does not fail if the server never
			// answers.
			for (int i = 0; i < 100 && !listening(feed); i++) {
				Thread.sleep(100);
			}
		}
	}

	private static boolean listening(URL feed) {
		try (Socket socket = new Socket(feed.getHost(), feed.getPort())) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Waits for the AsyncTasks started so far, then runs what they handed to the main looper. */
	public static void finishBackgroundTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this runs after every task queued
		// before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Gives up after 10 s without failing.
		done.await(10, TimeUnit.SECONDS);
		// onPostExecute is posted to the main looper; idling runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 200 tries 50 ms apart, about 10 s, idling the main looper each time so posted
		// results land.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
