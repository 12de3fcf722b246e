/*
 * Base for the Robolectric tests. It makes sure the tracking service answers, resets the app's
 * static state before every test, and offers steps to start screens, follow the intents they fire,
 * drive alerts and lists, and wait for background work. serve() runs for each class but starts a
 * TrackingServer only when none is running yet and nothing already listens on the service host's
 * port 80. Screens are followed by consuming the next started intent, so tests that need a
 * particular intent clear earlier ones first.
 */
package com.obvolor.mahindra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.mahindra.UI.VehicleListActivity;
import com.obvolor.mahindra.Utilities.Utility;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.TrackingServer;

/** Shared steps for the tests: the stand-in service, starting and following screens, dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	/** The stand-in service this run started, on a copy of its data; null when one was running. */
	public static TrackingServer server;
	/**
	 * Temporary copy of the stubs/server/data files that the TrackingServer reads. It is set only
	 * when serve() started a server, and withData edits these copies.
	 */
	public static Path data;

	@BeforeClass
	public static void serve() throws IOException {
		// A server from an earlier class in this run is reused. Tests that stop it set server to
		// null before calling serve() again, so this guard lets a new one start.
		if (server != null)
			return;
		// A successful connection means some service already answers on port 80, so none is
		// started and server stays null.
		try (Socket probe = new Socket("tracking.example", 80)) {
			return;
		} catch (IOException nothingListens) {
		}
		// Working on copies keeps the checked-in data files unchanged when withData rewrites them.
		data = Files.createTempDirectory("vts-data");
		try (var files = Files.list(Paths.get("stubs/server/data"))) {
			// The cast turns the Stream's iterator method into an Iterable for the for-each loop,
			// and the try block closes the directory listing.
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, data.resolve(file.getFileName()));
		}
		server = new TrackingServer(data, 80);
	}

	@Before
	public void resetStatics() {
		// These statics outlive a test, so a selection or flag left by one test would change the
		// next.
		Utility.vehicle_ids = new ArrayList<String>();
		Utility.SINGLE_DATA = false;
		Utility.REFRESH_BY_PULL = false;
		VehicleListActivity.showAllClicked = false;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible before
		// it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Builds the screen the app started last, from its intent. */
	public static <T extends Activity> T follow() {
		// getNextStartedActivity removes the intent from the queue, unlike the peek in
		// nextStarted(), so each call follows a different screen.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		return open(next);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name an explicit component, and the class named there is built with
			// the same intent.
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Intent nextStarted() {
		return shadowOf(app()).peekNextStartedActivity();
	}

	/** The class name of the screen the app started last. */
	public static String nextScreen() {
		return nextStarted().getComponent().getClassName();
	}

	/** Changes a data file of the stand-in (vehicles.tsv, users.tsv, ...) for the check, then puts it back. */
	public static void withData(String file, String from, String to, Runnable check) throws IOException {
		// Throws if serve() started no server in this run, since data is then null.
		Path path = data.resolve(file);
		String before = Files.readString(path);
		try {
			// replace changes every occurrence, so when from is absent the check runs on unchanged
			// data. The finally block restores the file even when the check fails.
			Files.writeString(path, before.replace(from, to));
			check.run();
		} finally {
			Files.writeString(path, before);
		}
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void waitFor(BooleanSupplier condition) {
		// Each round first idles the main looper so results posted by background tasks run, then
		// tests the condition, then sleeps 20 ms to give those tasks time. After 20 seconds, fail
		// ends the loop with an AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The alert on top, or null when none shows (a progress dialog does not count). */
	public static AlertDialog alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly, and a
		// dismissed alert also gives null.
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
				? (AlertDialog) dialog : null;
	}

	public static String waitForAlert() {
		waitFor(() -> alert() != null);
		return shadowOf(alert()).getMessage().toString();
	}

	/** The text field of the alert on top, the last view in it. */
	public static EditText field() {
		ViewGroup view = (ViewGroup) shadowOf(alert()).getView();
		// Relies on the alert's custom view holding its EditText as the last child; any other
		// layout throws ClassCastException.
		return (EditText) view.getChildAt(view.getChildCount() - 1);
	}

	public static void press(int button) {
		alert().getButton(button).performClick();
		// Idling after the click lets work the handler posted to the main thread finish before the
		// test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickRow(ListView list, int position) {
		// No row view is passed, and the position doubles as the row id.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static ShadowSmsManager.TextSmsParams sms() {
		// Null while the app has sent no text.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The texts a view shows, its own and its children's, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty field with a hint shows as the hint in brackets: an empty field hinted
			// Username gives [Username]. Views that are not shown are skipped.
			texts.add(text.getText().length() > 0 || text.getHint() == null ? text.getText().toString()
					: "[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
