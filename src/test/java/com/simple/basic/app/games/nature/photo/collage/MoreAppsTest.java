/*
 * Runs AppLoader against a local HTTP server and then checks MainActivity in four cases: the apps
 * row after a load, the exit dialog on back, a failed read, and being offline. Before each test
 * the static lists are reset and AppLoader.feedUrl is pointed at that server, so loads never leave
 * the machine.
 */
package com.simple.basic.app.games.nature.photo.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	private HttpServer server;

	/** Serves the feed stand-in in stubs/feed from a local server on a free port. */
	@Before
	public void serveFeed() throws Exception {
		// adCounter 2 keeps the wait dialog away, so ShadowDialog.getLatestDialog returns the exit
		// dialog in the back test.
		AppState.adCounter = 2;
		MainActivity.moreApps = null;
		MainActivity.exitApps = null;
		// Port 0 lets the system pick a free port, which is read back below when feedUrl is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request path is looked up under stubs/feed, so a request for apps.json serves
			// that file, and any missing file answers 404.
			File file = new File("stubs/feed", exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				// A length of -1 sends the 404 with no body, which makes openStream in AppLoader
				// throw.
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		AppLoader.feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
	}

	@After
	public void stopServer() {
		// Stops at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	private static ActivityController<MainActivity> launchAndLoad() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Polls up to 100 times, every 50 ms, which is about five seconds, for exitApps, which
		// AppLoader assigns after moreApps.
		for (int i = 0; i < 100 && MainActivity.exitApps == null; i++) {
			Thread.sleep(50);
		}
		return controller;
	}

	@Test
	public void loadedAppsShowOnResumeAndATapOpensTheLink() throws Exception {
		ActivityController<MainActivity> controller = launchAndLoad();
		assertEquals(4, MainActivity.moreApps.size());
		// The load ends after the first resume, so pausing and resuming lets the screen show the
		// loaded apps.
		controller.pause().resume();
		MainActivity activity = controller.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.appslayout).getVisibility());
		assertEquals("Leaf Puzzle", ((TextView) activity.findViewById(R.id.app1name)).getText().toString());
		assertEquals("River Sketch", ((TextView) activity.findViewById(R.id.app2name)).getText().toString());
		assertEquals("Sunny Frames", ((TextView) activity.findViewById(R.id.app3name)).getText().toString());
		// The icon was fetched from the same server and decoded.
		assertNotNull(MainActivity.moreApps.get(0).getImage());

		activity.findViewById(R.id.app1).performClick();
		assertEquals("market://details?id=com.example.leafpuzzle",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backShowsEveryExitAppCancelClosesAndExitFinishes() throws Exception {
		MainActivity activity = launchAndLoad().get();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		// Back lists every exit app, four here, and tapping one opens its store page.
		assertEquals(4, grid.getAdapter().getCount());
		View last = grid.getAdapter().getView(3, null, grid);
		assertEquals("Berry Match", ((TextView) last.findViewById(R.id.name)).getText().toString());
		last.performClick();
		assertEquals("market://details?id=com.example.berrymatch",
				shadowOf(activity).getNextStartedActivity().getDataString());

		((Button) dialog.findViewById(R.id.exitdialog_cancel)).performClick();
		// Cancel closes the dialog and keeps the activity running.
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitdialog_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedReadLeavesTheListsAsTheyWere() throws Exception {
		List<AppInfo> before = new ArrayList<AppInfo>();
		MainActivity.moreApps = before;
		AppLoader.feedUrl = AppLoader.feedUrl.replace("apps.json", "missing.json");
		Robolectric.buildActivity(MainActivity.class).setup();
		// A fixed one-second wait gives the failing thread time to end before the lists are
		// checked.
		Thread.sleep(1000);
		// assertSame proves the earlier list object stayed in place, and exitApps was never
		// assigned.
		assertSame(before, MainActivity.moreApps);
		assertNull(MainActivity.exitApps);
	}

	@Test
	public void offlineTheAppsRowIsHidden() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable returns false.
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.appslayout).getVisibility());
		// The loader must not have filled the lists.
		assertNull(MainActivity.moreApps);
	}
}
