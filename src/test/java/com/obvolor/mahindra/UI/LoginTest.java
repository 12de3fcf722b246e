/*
 * Drives the login screen against the TrackingServer's users. A fleet user with several vehicles
 * goes to the list, and a user with one vehicle goes straight to the map in single mode. Empty
 * fields, wrong passwords, an unreachable service or no network each end in an alert. logIn starts
 * a fresh LoginActivity each time, so several attempts in one test each use their own screen. The
 * last tests cover autologin through the splash and the help button's browser chooser.
 */
package com.obvolor.mahindra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.Tracking.AndroidMaps2;

import org.junit.Test;

public class LoginTest extends AppCase {
	/** Types the user and password on a new login screen and presses Login. */
	public static LoginActivity logIn(String user, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.useredit)).setText(user);
		((EditText) login.findViewById(R.id.passedit)).setText(password);
		login.findViewById(R.id.logmein).performClick();
		return login;
	}

	@Test
	public void severalVehiclesOpenTheList() {
		logIn("fleet", "fleet123");
		waitFor(() -> nextStarted() != null);
		VehicleListActivity list = follow();
		// The fleet user's data holds three vehicles, each a LocationData whose describeContents
		// is 0.
		assertEquals(3, list.vehicleList.size());
		assertEquals("fleet", list.getIntent().getStringExtra("username"));
		for (LocationData vehicle : list.vehicleList)
			assertEquals(0, vehicle.describeContents());
	}

	@Test
	public void oneVehicleOpensTheMapInSingleMode() {
		logIn("solo", "solo123");
		waitFor(() -> nextStarted() != null);
		Intent map = nextStarted();
		assertEquals(AndroidMaps2.class.getName(), map.getComponent().getClassName());
		assertTrue(map.getBooleanExtra("single", false));
		// In the single-mode intent the fifth command, at index 4, is Call.
		assertEquals("Call", map.getStringArrayListExtra("command_list").get(4));
	}

	@Test
	public void wrongPasswordOrNoServiceAsksForOfflineMode() throws Exception {
		logIn("fleet", "wrong");
		assertTrue(waitForAlert().startsWith("Please verify the Credentials"));
		// Stopping the server turns the next login into a connection error. The finally block
		// clears server so that serve() passes its guard and starts a fresh one for later tests.
		server.stop();
		try {
			logIn("fleet", "fleet123");
			assertTrue(waitForAlert().startsWith("Error in connecting to network"));
		} finally {
			server = null;
			serve();
		}
	}

	@Test
	public void emptyFieldsAlert() {
		logIn("", "x");
		assertEquals("Enter Username", waitForAlert());
		logIn("fleet", "");
		assertEquals("Enter Password", waitForAlert());
		// Neither rejected attempt may start a screen.
		assertEquals(null, nextStarted());
	}

	@Test
	public void withoutANetworkLoginOffersOfflineModeAndHelpAlerts() {
		// A null active network makes Utility.isOnline report offline before any request is made.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		LoginActivity login = logIn("fleet", "fleet123");
		assertEquals("No Internet available. Do you wish to switch to offline mode?", waitForAlert());
		press(DialogInterface.BUTTON_NEGATIVE);
		login.findViewById(R.id.helpme).performClick();
		assertEquals("No Internet", waitForAlert());
	}

	@Test
	public void autologinFromTheSplash() {
		// The autologin box is ticked after pressing Login. Once the login has handed over, a new
		// splash goes straight to the list.
		logIn("fleet", "fleet123").findViewById(R.id.autologin).performClick();
		waitFor(() -> nextStarted() != null);
		// Clearing the login's intent leaves only what the splash starts.
		shadowOf(app()).clearNextStartedActivities();
		start(SplashActivity.class, null);
		waitFor(() -> nextStarted() != null);
		assertEquals(VehicleListActivity.class.getName(), nextScreen());
	}

	@Test
	public void helpOpensABrowserChooser() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.helpme).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://help.example/login-guide", view.getDataString());
	}
}
