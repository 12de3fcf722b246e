/*
 * Sends vehicle commands from the map's sliding menu. In single mode the map itself asks for the
 * unit number, which must have ten digits, and builds the text. With several vehicles, the menu
 * opens VehcileNames, where picking a vehicle either acts at once on a stored number or shows a
 * dialog to enter one. Numbers entered there are saved through MyDataSource, and a number already
 * saved for one vehicle is refused for another.
 */
package com.obvolor.mahindra.UI.Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.DataBase.MyDataSource;
import com.obvolor.mahindra.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommandTest extends AppCase {
	/** Shows the map's sliding menu and picks a command in it. */
	static void menu(AndroidMaps2 map, int row) {
		// The first child of the menu view toggles the sliding menu, and it is pressed again after
		// the pick to close it.
		View menuButton = ((ViewGroup) map.findViewById(R.id.menu)).getChildAt(0);
		menuButton.performClick();
		assertTrue(map.findViewById(R.id.menu_frame).isShown());
		clickRow(((MenuActivity) map.mFrag).getListView(), row);
		menuButton.performClick();
	}

	static void number(String number) {
		field().setText(number);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void oneVehicleTakesATenDigitNumberThenSendsOrCalls() {
		AndroidMaps2 map = MapTest.openMap("solo");
		menu(map, 5);
		// Five digits are refused and no text is sent.
		number("12345");
		assertEquals("Number not available. Enter a 10 digit number.", waitForAlert());
		assertNull(sms());
		menu(map, 5);
		number("9876500009");
		assertEquals("LOC", sms().getText());
		assertEquals("9876500009", sms().getDestinationAddress());
		menu(map, 4);
		// The Call row offers the last number given, so the call goes to the same unit.
		assertEquals("9876500009", field().getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:9876500009", nextStarted().getDataString());
	}

	@Test
	public void menuBuildsApnCoOwnerAndLevelCommands() {
		AndroidMaps2 map = MapTest.openMap("solo");
		menu(map, 0);
		// APN entry 3 fills internet, and confirming then asks for the unit number.
		clickRow((ListView) shadowOf(alert()).getView(), 3);
		assertEquals("internet", field().getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		number("9876500009");
		assertEquals("APN(internet)", sms().getText());
		menu(map, 1);
		// The first number is the co-owner's and the second the unit's, giving ADP9998887776.
		number("9998887776");
		number("9876500009");
		assertEquals("ADP9998887776", sms().getText());
		menu(map, 2);
		press(DialogInterface.BUTTON_NEGATIVE);
		number("9876500009");
		assertEquals("DELS", sms().getText());
		menu(map, 3);
		// Level entry 0 sends VSL1.
		clickRow((ListView) shadowOf(alert()).getView(), 0);
		number("9876500009");
		assertEquals("VSL1", sms().getText());
	}

	/** Opens the chooser from the fleet map's menu with the command in the given row. */
	static VehcileNames chooser(int row) {
		AndroidMaps2 map = MapTest.openMap("fleet");
		// Clears the login, list and map intents so that follow() opens the chooser.
		shadowOf(app()).clearNextStartedActivities();
		menu(map, row);
		return follow();
	}

	static Dialog pick(VehcileNames chooser, int row) {
		clickRow((ListView) chooser.findViewById(R.id.vehicles), row);
		// The latest dialog is the one the picked row opened, if any.
		return ShadowDialog.getLatestDialog();
	}

	static void send(Dialog dialog, String number) {
		((EditText) dialog.findViewById(R.id.editnumber)).setText(number);
		dialog.findViewById(R.id.send).performClick();
	}

	@Test
	public void severalVehiclesOpenTheChooserWhichCallsTheVehicle() {
		VehcileNames chooser = chooser(4);
		assertEquals("Call", chooser.getIntent().getStringExtra("command"));
		assertEquals(3, chooser.vehicleList.size());
		// TRUCK1 has a number in the service data, so picking it calls at once. TRUCK2 has none,
		// so a dialog asks for one, and the number is saved as the first stored row.
		pick(chooser, 0);
		assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
		assertEquals("tel:9876500001", nextStarted().getDataString());
		shadowOf(app()).clearNextStartedActivities();
		send(pick(chooser, 1), "9876522222");
		assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
		assertEquals("tel:9876522222", nextStarted().getDataString());
		assertEquals("9876522222", new MyDataSource(app()).getdata().get(0).number);
	}

	@Test
	public void storedNumbersOpenOnNewerPlatforms() {
		// With a target SDK of 24, the stored-numbers database still opens, takes a row and
		// reports that it exists.
		app().getApplicationInfo().targetSdkVersion = 24;
		MyDataSource numbers = new MyDataSource(app());
		numbers.open();
		numbers.insertValues("TRUCK2", "9876511111");
		assertTrue(numbers.dbExists());
	}

	@Test
	public void knownNumberIsLockedUntilChange() {
		VehcileNames chooser = chooser(5);
		Dialog dialog = pick(chooser, 0);
		EditText field = dialog.findViewById(R.id.editnumber);
		assertFalse(field.isEnabled());
		assertEquals("9876500001", field.getText().toString());
		// A known number is shown locked. Change unlocks the field and turns into Confirm, and
		// sending uses the edited number.
		dialog.findViewById(R.id.change).performClick();
		assertTrue(field.isEnabled());
		assertEquals("Confirm", ((TextView) dialog.findViewById(R.id.change)).getText().toString());
		send(dialog, "9876500011");
		assertEquals("9876500011", sms().getDestinationAddress());
		assertEquals("LOC", sms().getText());
	}

	@Test
	public void unknownNumberIsSavedOfferedAndNotReusedByAnotherVehicle() {
		VehcileNames chooser = chooser(5);
		// An empty number alerts. A saved number is offered the next time, and the same number for
		// another vehicle is refused, leaving one stored row.
		send(pick(chooser, 1), "");
		assertEquals("Enter Number", waitForAlert());
		send(pick(chooser, 1), "9876522222");
		assertEquals("9876522222", sms().getDestinationAddress());
		Dialog again = pick(chooser, 1);
		assertEquals("9876522222", ((EditText) again.findViewById(R.id.editnumber)).getText().toString());
		again.dismiss();
		send(pick(chooser, 2), "9876522222");
		assertEquals("Number assigned to some other vehicle", waitForAlert());
		assertEquals(1, new MyDataSource(app()).getdata().size());
	}
}
