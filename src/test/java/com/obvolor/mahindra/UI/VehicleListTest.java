/*
 * Drives VehicleListActivity for the fleet user: rows with status icons and a search filter,
 * checking vehicles before Show Location or taking all with Show All, pull-to-refresh against
 * changed or missing service data, logout, and back. Rows are built straight from the adapter
 * rather than read from the screen, except where a row's own check box must be pressed. withData
 * edits the TrackingServer's files only for the body of a test and restores them afterwards.
 */
package com.obvolor.mahindra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.DataBase.MyDataSource;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.Tracking.AndroidMaps2;
import com.obvolor.mahindra.Utilities.Utility;

import org.junit.Test;

import java.util.List;

public class VehicleListTest extends AppCase {
	static VehicleListActivity openList() {
		return openList("fleet123");
	}

	/** Logs the fleet user in and waits for the list's own first fetch. */
	static VehicleListActivity openList(String password) {
		LoginTest.logIn("fleet", password);
		waitFor(() -> nextStarted() != null);
		VehicleListActivity list = follow();
		// Compares by identity: the adapter must show the very vector the list fetched, not an
		// earlier one.
		waitFor(() -> list.locationVector != null && list.vehicleListAdapter.locationList == list.locationVector);
		return list;
	}

	static View row(VehicleListActivity list, int position) {
		// Builds a new row view for the position from the adapter.
		return list.vehicleListAdapter.getView(position, null, list.listView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowStatusIconsAndSearchFilters() {
		VehicleListActivity list = openList();
		int[] icons = { R.drawable.green, R.drawable.yellow, R.drawable.red };
		for (int i = 0; i < 3; i++) {
			ImageView icon = row(list, i).findViewById(R.id.imageView1);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		View first = row(list, 0);
		assertEquals("MH12AB1001", text(first, R.id.header));
		assertEquals("Speed: 42", text(first, R.id.speed));
		assertEquals("2026-12-16 09:30:00", text(first, R.id.date));
		((EditText) list.findViewById(R.id.inputSearch)).setText("tru");
		assertEquals(2, list.vehicleListAdapter.getCount());
		((EditText) list.findViewById(R.id.inputSearch)).setText("car");
		assertEquals(1, list.vehicleListAdapter.getCount());
	}

	@Test
	public void showLocationNeedsACheckedVehicle() {
		VehicleListActivity list = openList();
		list.findViewById(R.id.showloc).performClick();
		assertEquals("Select atleast one vehicle", waitForAlert());
		// Checking row 1 sends only TRUCK2 to the map, and not in single mode.
		row(list, 1).findViewById(R.id.listcheckbox).performClick();
		list.findViewById(R.id.showloc).performClick();
		Intent map = nextStarted();
		assertEquals(AndroidMaps2.class.getName(), map.getComponent().getClassName());
		assertEquals(List.of("TRUCK2"), map.getStringArrayListExtra("vehicleList"));
		assertFalse(map.getBooleanExtra("single", true));
	}

	@Test
	public void showAllOpensTheMapWithEveryVehicle() {
		VehicleListActivity list = openList();
		list.findViewById(R.id.showall).performClick();
		assertEquals(List.of("TRUCK1", "TRUCK2", "CAR3"), nextStarted().getStringArrayListExtra("vehicleList"));
		// Show All passes every vehicle in list order, with seven command descriptions.
		assertEquals(7, nextStarted().getStringArrayListExtra("desc_list").size());
	}

	@Test
	public void pullToRefreshShowsChangedData() throws Exception {
		VehicleListActivity list = openList();
		// TRUCK1's speed changes from 42 to 55 in the data, and the refresh must show it.
		withData("vehicles.tsv", "\t73.8567\t42\t", "\t73.8567\t55\t", () -> {
			list.listView.onRefresh();
			waitFor(() -> text(row(list, 0), R.id.speed).equals("Speed: 55"));
		});
	}

	@Test
	public void aPasswordWithAmpersandHashPlusOrSpaceReachesTheService() throws Exception {
		// A password with &, space, # and + must reach the service intact, both for the list and
		// later for the map's own fetch, to get three vehicles.
		withData("users.tsv", "fleet123", "a&b #c+d", () -> {
			VehicleListActivity list = openList("a&b #c+d");
			assertEquals(3, list.locationVector.size());
			list.findViewById(R.id.showall).performClick();
			AndroidMaps2 map = follow();
			Object given = map.getIntent().getParcelableArrayListExtra("mylist");
			// The map's own fetch has replaced the static locationVector once it is no longer the
			// list read from the intent.
			waitFor(() -> AndroidMaps2.locationVector != given);
			assertEquals(3, AndroidMaps2.locationVector.size());
		});
	}

	@Test
	public void aVehicleAddedByARefreshShowsAndCanBeChosen() throws Exception {
		VehicleListActivity list = openList();
		// Moving JEEP9 from the solo user to fleet makes the refresh add a fourth row.
		withData("vehicles.tsv", "solo\tJEEP9", "fleet\tJEEP9", () -> {
			list.listView.onRefresh();
			waitFor(() -> list.vehicleListAdapter.getCount() == 4);
			// Row 3 is scrolled into view to press its real check box, then scrolled out again so
			// its view is recycled. The selection must survive and hold only JEEP9.
			list.listView.setSelection(3);
			waitFor(() -> list.listView.getLastVisiblePosition() == 3);
			// Child views are indexed from the first visible position.
			View added = list.listView.getChildAt(3 - list.listView.getFirstVisiblePosition());
			added.findViewById(R.id.listcheckbox).performClick();
			list.listView.setSelection(0);
			waitFor(() -> list.listView.getFirstVisiblePosition() == 0);
			assertEquals(List.of("JEEP9"), Utility.vehicle_ids);
		});
	}

	@Test
	public void aRefreshWithoutTheServiceKeepsTheList() throws Exception {
		VehicleListActivity list = openList();
		server.stop();
		try {
			list.listView.onRefresh();
			// With the service stopped, the refresh ends with an empty reply and no background
			// work, and the three rows stay.
			waitFor(() -> list.xml.equals("") && !list.background_bool);
			assertEquals(3, list.vehicleListAdapter.getCount());
		} finally {
			server = null;
			serve();
		}
	}

	@Test
	public void logoutClearsAutologinAndStoredNumbers() {
		VehicleListActivity list = openList();
		MyDataSource numbers = new MyDataSource(app());
		numbers.open();
		// A stored number and autologin are set so that logout can be seen to clear both.
		numbers.insertValues("TRUCK2", "9876511111");
		app().getSharedPreferences("myPrefs", 0).edit().putBoolean("autologin", true).commit();
		list.findViewById(R.id.logout).performClick();
		assertEquals("Do you want to Logout ?", waitForAlert());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextScreen());
		assertFalse(app().getSharedPreferences("myPrefs", 0).getBoolean("autologin", true));
		assertTrue(numbers.getdata().isEmpty());
	}

	@Test
	public void backAsksBeforeLeaving() {
		VehicleListActivity list = openList();
		// Back asks first, and yes finishes the list.
		list.onBackPressed();
		assertEquals("Do you want to exit ?", waitForAlert());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}
}
