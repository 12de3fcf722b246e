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

import org.junit.Test;

import java.util.List;

public class VehicleListTest extends AppCase {
	/** Logs the fleet user in and waits for the list's own first fetch. */
	static VehicleListActivity openList() {
		LoginTest.logIn("fleet", "fleet123");
		waitFor(() -> nextStarted() != null);
		VehicleListActivity list = follow();
		waitFor(() -> list.locationVector != null && list.vehicleListAdapter.locationList == list.locationVector);
		return list;
	}

	static View row(VehicleListActivity list, int position) {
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
		assertEquals(7, nextStarted().getStringArrayListExtra("desc_list").size());
	}

	@Test
	public void pullToRefreshShowsChangedData() throws Exception {
		VehicleListActivity list = openList();
		withVehicles("\t73.8567\t42\t", "\t73.8567\t55\t", () -> {
			list.listView.onRefresh();
			waitFor(() -> text(row(list, 0), R.id.speed).equals("Speed: 55"));
		});
	}

	@Test
	public void logoutClearsAutologinAndStoredNumbers() {
		VehicleListActivity list = openList();
		MyDataSource numbers = new MyDataSource(app());
		numbers.open();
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
		list.onBackPressed();
		assertEquals("Do you want to exit ?", waitForAlert());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}
}
