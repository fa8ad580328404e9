/*
 * Base class for every Robolectric test here. The API server starts once per test class. The
 * helpers start screens from intents, follow the activity a screen started, drive the main looper
 * while HttpUtils workers run, and reach into the pull-to-refresh list. Screens are started with
 * setup, which creates, starts, resumes and shows them, so their first requests have already been
 * sent when it returns. Requests finish on real threads while the main looper is paused, so tests
 * must wait with idleUntil or settle before reading results.
 */
package com.mellatra.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mellatra.core.Config;
import com.mellatra.plugin.client.R;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's screens under Robolectric against the API server's stand-in; the data file is
 * stubs/server/data.json unless -Dapi.data names another.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	private static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The data file path is resolved against the working directory of the test run.
		server = ApiServer.start(System.getProperty("api.data", "stubs/server/data.json"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Starts the screen that an intent names, as the system does. */
	protected static Activity start(Intent intent) throws ClassNotFoundException {
		// Only the component's class name chooses the activity; the intent is still handed over so
		// the screen can read its extras.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent a host sends to open a screen: its "entry" and Config's "avatarUri". */
	protected static Intent hostIntent(String activity, String entry) {
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), activity)
				.putExtra("entry", entry).putExtra("avatarUri", Config.getAvatarUri());
	}

	/** Starts the app as the launcher does. */
	protected static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// Gives the launcher activity declared for this package; if none is declared the intent is
		// null and start fails.
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the screen that the given one asked for. */
	protected static Activity follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity consumes the next started intent, so two follows need two starts.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Runs the main looper, delayed tasks included, until done holds or 10 s have passed. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Runs at least once and returns without failing after 10 s, so a timeout shows up in the
		// caller's next assertion.
		long end = System.currentTimeMillis() + 10000;
		do {
			// idleFor moves the paused looper's clock so delayed posts run; the sleep gives real
			// time to the worker threads whose results are posted here.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	/** Lets requests that are sent now come back, when nothing on screen tells that they did. */
	protected static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 1500;
		// The condition only checks the clock, so this always waits 1.5 s of real time while
		// running the looper.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	protected static PullToRefreshListView list(Activity screen) {
		return screen.findViewById(R.id.pullToRefreshListView1);
	}

	/** The rows of a screen's list, without the list's header and footer. */
	protected static BaseAdapter rows(Activity screen) {
		// The cast requires the list to carry header or footer views, which makes its adapter a
		// HeaderViewListAdapter around the screen's own; otherwise it throws ClassCastException.
		return (BaseAdapter) ((HeaderViewListAdapter) list(screen).getRefreshableView()
				.getAdapter()).getWrappedAdapter();
	}

	protected static String text(View parent, int id) {
		// The view must exist and be a TextView, or this throws.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Puts the list in its refreshing state and runs its pull-down or pull-up handler, as a
	 * finished pull does.
	 */
	@SuppressWarnings("unchecked")
	protected static void pull(Activity screen, boolean up) throws ReflectiveOperationException {
		// PullToRefreshBase keeps these fields private, so reflection is used, and the field names
		// must match the library in use.
		Field state = PullToRefreshBase.class.getDeclaredField("mState");
		state.setAccessible(true);
		// With the state set to REFRESHING, isRefreshing stays true until the screen ends the
		// refresh, which is what GiftTest checks after a failed pull.
		state.set(list(screen), PullToRefreshBase.State.REFRESHING);
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		// Only the two-way listener is read; on a screen that set the single OnRefreshListener
		// this is null.
		OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) field.get(list(screen));
		if (up) {
			listener.onPullUpToRefresh(list(screen));
		} else {
			listener.onPullDownToRefresh(list(screen));
		}
	}
}
