/*
 * Base for the Robolectric tests. Before each test, billing is set unpaid and a local HttpServer
 * is started on a free port, with its address stored in the cmmusic.server system property; after
 * each test the server stops. The server answers 200 with the SONG bytes for paths under
 * /download/ and 404 for anything else, recording every path so tests can check what was fetched.
 * Static helpers open activities, run the main looper while background work finishes, lay out list
 * rows, click dialog items and register playable media.
 */
package com.norsavel.auctionlite.sing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cmsc.cmmusic.common.StandInBilling;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the app's tests: billing starts unpaid, and a file server on 127.0.0.1 that
 * cmmusic.server points at serves /download/ and records every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The body of every /download/ reply; its length goes out as the content length, so downloads
	 * can publish progress.
	 */
	static final byte[] SONG = "song bytes".getBytes(StandardCharsets.UTF_8);
	HttpServer server;
	/**
	 * Copy-on-write because the server's handler thread appends while the test thread reads.
	 */
	final List<String> requests = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		StandInBilling.setPaid(false);
		// Port 0 lets the system choose a free port, which getAddress reports back for the
		// property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			boolean found = path.startsWith("/download/");
			// A length of -1 sends no body with the 404; 200 replies give the exact length of
			// SONG.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? SONG.length : -1);
			if (found) {
				exchange.getResponseBody().write(SONG);
			}
			exchange.close();
		});
		server.start();
		// Set for each test because the port differs every time; server() reads it back.
		System.setProperty("cmmusic.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup drives the activity through create, start and resume, so the views and listeners
		// from onCreate exist on return.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about 10 s in all. Each round idles the main looper so
		// posted work such as onPostExecute and toasts can run, and the final assert reports a
		// timeout.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static void waitForToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Row i of a list on screen, laid out by the list itself. */
	static View row(ListView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// The list is measured and laid out at 480 by 4000 pixels so its adapter creates the child
		// rows; rows below that height would not exist.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	/** Picks item which of the latest list dialog. */
	static void choose(int which) {
		// Item clicks go to the most recently shown dialog, so the chooser must be the latest one
		// opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static CharSequence latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	/** Lets the player play this address, 10 seconds long. */
	static void playable(String url) {
		// Registers a 10000 ms duration and a preparation delay of 0 for this address with
		// Robolectric's MediaPlayer shadow, so the player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	static String server() {
		return System.getProperty("cmmusic.server");
	}
}
