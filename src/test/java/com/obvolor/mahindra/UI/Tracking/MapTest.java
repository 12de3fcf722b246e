/*
 * Follows a login to AndroidMaps2 and checks it through the map fragment's rows: row 0 describes
 * the map type and camera, and each later row is a marker with its icon and position. Clicking a
 * marker row opens an info alert whose address comes from a lookup; the alert falls back to No
 * data Available when offline or when the lookup fails. The top button's popup sets the map type
 * or leaves, and positions are fetched again every thirty seconds.
 */
package com.obvolor.mahindra.UI.Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.LoginActivity;
import com.obvolor.mahindra.UI.VehicleListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

public class MapTest extends AppCase {
	/** Logs in as the given user and follows to the map, through Show All when there is a list. */
	static AndroidMaps2 openMap(String user) {
		// Passwords follow the pattern user plus 123, for example fleet123.
		com.obvolor.mahindra.UI.LoginTest.logIn(user, user + "123");
		waitFor(() -> nextStarted() != null);
		// A fleet user lands on the list and goes on through Show All, while a solo user reaches
		// the map directly.
		if (nextScreen().equals(VehicleListActivity.class.getName()))
			follow().findViewById(R.id.showall).performClick();
		AndroidMaps2 map = follow();
		// More than one row means at least one marker was added after the camera row.
		waitFor(() -> rows(map).getChildCount() > 1);
		return map;
	}

	/** The stand-in map's rows: its camera line, then a row a marker (support-v4 wraps the view). */
	static ViewGroup rows(AndroidMaps2 map) {
		return (ViewGroup) ((ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
	}

	static TextView row(AndroidMaps2 map, int index) {
		return (TextView) rows(map).getChildAt(index);
	}

	/** Picks an entry of the top button's popup. */
	static void choose(AndroidMaps2 map, int entry) {
		// The top button opens a popup whose list entries are clicked by index.
		map.findViewById(R.id.logout1).performClick();
		clickRow((ListView) map.popupWindowOptions.getContentView(), entry);
	}

	@Test
	public void markersShowEachVehicleWithItsStatusIcon() {
		AndroidMaps2 map = openMap("fleet");
		assertEquals(4, rows(map).getChildCount());
		assertTrue(row(map, 0).getText().toString().startsWith("Normal map, camera 18.5204,73.8567 zoom 10.0"));
		// Marker icons follow the data order: on and current, on and late, off.
		int[] icons = { R.drawable.green, R.drawable.yellow, R.drawable.red };
		for (int i = 0; i < 3; i++)
			assertEquals(icons[i], shadowOf(row(map, i + 1).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals("TRUCK1 @ 18.5204,73.8567", row(map, 1).getText().toString());
	}

	@Test
	public void infoWindowShowsTheAddressOrNoData() {
		AndroidMaps2 map = openMap("fleet");
		row(map, 1).performClick();
		assertEquals("Name: TRUCK1\nIgnition Status:ON\nSpeed :42kmph\nAddress:Shivajinagar, Pune\n"
				+ "Date: 2026-12-16 09:30:00\n", waitForAlert());
		press(DialogInterface.BUTTON_POSITIVE);
		// Row 3 has no address. With no network, the speed reads 42 kmph and no lookup is made.
		row(map, 3).performClick();
		assertTrue(waitForAlert().contains("Address:No data Available"));
		press(DialogInterface.BUTTON_POSITIVE);
		shadowOf(map.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		row(map, 1).performClick();
		assertTrue(waitForAlert().contains("Speed :42 kmph\nAddress:No data Available"));
	}

	@Test
	public void aFailedAddressLookupAlertsAndShowsNoAddress() throws Exception {
		// A space before TRUCK1's latitude makes its lookup fail. A No Internet alert shows just
		// before the info alert, which says No data Available, while the lookup for row 2 still
		// works.
		withData("vehicles.tsv", "\t18.5204\t", "\t 18.5204\t", () -> {
			AndroidMaps2 map = openMap("fleet");
			row(map, 2).performClick();
			assertTrue(waitForAlert().contains("Address:Colaba, Mumbai"));
			press(DialogInterface.BUTTON_POSITIVE);
			row(map, 1).performClick();
			assertTrue(waitForAlert().contains("Name: TRUCK1\nIgnition Status:ON\nSpeed :42kmph\nAddress:No data Available"));
			assertEquals("No Internet", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(
					ShadowDialog.getShownDialogs().size() - 2)).getMessage().toString());
		});
	}

	@Test
	public void topButtonSetsTheMapTypeAndGoesBack() {
		AndroidMaps2 map = openMap("fleet");
		// Entry 1 switches to satellite, and entry 4 starts the list and finishes the map.
		choose(map, 1);
		assertTrue(row(map, 0).getText().toString().startsWith("Satellite map"));
		choose(map, 4);
		assertEquals(VehicleListActivity.class.getName(), nextScreen());
		assertTrue(map.isFinishing());
		// Consuming the list intent leaves none, so only one screen was started.
		shadowOf(app()).getNextStartedActivity();
		assertNull(nextStarted());
	}

	@Test
	public void singleModeOffersLogout() {
		AndroidMaps2 map = openMap("solo");
		// In single mode the top button reads Settings, and entry 4 asks to log out instead.
		assertEquals("Settings", ((TextView) map.findViewById(R.id.logout1)).getText().toString());
		choose(map, 4);
		assertEquals("Do you want to logout ?", waitForAlert());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextScreen());
	}

	@Test
	public void positionsRefreshEveryThirtySeconds() throws Exception {
		AndroidMaps2 map = openMap("fleet");
		// The refreshes the map starts with fetch before the data changes: tasks run one at a time.
		CountDownLatch fetched = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		waitFor(() -> fetched.getCount() == 0);
		withData("vehicles.tsv", "18.5204", "18.6000", () -> {
			// After 29 seconds the old position still shows. One more second triggers the refresh,
			// and 18.6000 is shown as 18.6. waitFor with a true condition idles the looper once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
			waitFor(() -> true);
			assertEquals("TRUCK1 @ 18.5204,73.8567", row(map, 1).getText().toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitFor(() -> row(map, 1).getText().toString().equals("TRUCK1 @ 18.6,73.8567"));
		});
	}
}
