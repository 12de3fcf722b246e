/*
 * Covers the offline path. After a failed login, answering yes opens OfflineMesageSender with the
 * TP1000 commands, and answering no returns to login. In the sender, each row picks a command,
 * asks for the unit's number, and either sends a text built from the command or starts a call. The
 * series screen OfflineMode fills its list for the chosen series before passing it on.
 */
package com.obvolor.mahindra.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.R;

import org.junit.Test;

import java.util.List;

public class OfflineTest extends AppCase {
	/**
	 * Command names in the order the sender lists them after a wrong password.
	 */
	static final List<String> TP1000 = List.of("Set APN", "Co-Owner Number", "Alternate Number",
			"Ultrasonic Level", "Call Vehicle", "Get Location", "Stop Engine");

	/** Answers the offline question after a wrong password. */
	static void answerOfflineQuestion(int button) {
		LoginTest.logIn("fleet", "wrong");
		waitForAlert();
		press(button);
	}

	/** Picks a command on the sender and gives the unit's number. */
	static void command(OfflineMesageSender sender, int row, String number) {
		// Picking a row opens a number alert, and the number is typed and confirmed.
		clickRow((ListView) sender.findViewById(R.id.commandlist), row);
		field().setText(number);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void offlineQuestionYesOpensTheSenderNoTheLogin() {
		answerOfflineQuestion(DialogInterface.BUTTON_POSITIVE);
		Intent sender = nextStarted();
		assertEquals(OfflineMesageSender.class.getName(), sender.getComponent().getClassName());
		assertEquals(TP1000, sender.getStringArrayListExtra("commandlist"));
		assertEquals("apn", sender.getStringArrayListExtra("iconlist").get(0));
		shadowOf(app()).clearNextStartedActivities();
		answerOfflineQuestion(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(LoginActivity.class.getName(), nextScreen());
	}

	@Test
	public void senderSendsEachKindOfCommand() {
		answerOfflineQuestion(DialogInterface.BUTTON_POSITIVE);
		OfflineMesageSender sender = follow();
		ListView rows = sender.findViewById(R.id.commandlist);
		ImageView icon = rows.getAdapter().getView(0, null, rows).findViewById(R.id.cmdimage);
		assertEquals(R.drawable.apn, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Get Location, row 5, texts LOC to the given number.
		command(sender, 5, "9876500001");
		assertEquals("9876500001", sms().getDestinationAddress());
		assertEquals("LOC", sms().getText());
		command(sender, 0, "9876500002");
		// Set APN opens a list of APNs. Entry 2 fills the field with its name, and confirming
		// sends APN(name).
		clickRow((ListView) shadowOf(alert()).getView(), 2);
		assertEquals("bsnlnet", field().getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("9876500002", sms().getDestinationAddress());
		assertEquals("APN(bsnlnet)", sms().getText());
		command(sender, 0, "9876500001");
		clickRow((ListView) shadowOf(alert()).getView(), 1);
		// An empty APN alerts and sends nothing, so the last text is still the previous one.
		field().setText("");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please enter APN", waitForAlert());
		assertEquals("APN(bsnlnet)", sms().getText());
		command(sender, 1, "9876500001");
		field().setText("9998887776");
		press(DialogInterface.BUTTON_POSITIVE);
		// Co-Owner Number texts ADP followed by the typed number, here ADP9998887776.
		assertEquals("ADP9998887776", sms().getText());
		command(sender, 2, "9876500001");
		// Alternate Number answered with the negative button texts DELS.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("DELS", sms().getText());
		command(sender, 3, "9876500001");
		clickRow((ListView) shadowOf(alert()).getView(), 2);
		// Ultrasonic Level entry 2 sends 3 with no further confirmation.
		assertEquals("3", sms().getText());
		command(sender, 4, "9876500001");
		assertEquals("tel:9876500001", nextStarted().getDataString());
		assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
		// Stop Engine with an empty number alerts instead of sending.
		command(sender, 6, "");
		assertEquals("Input the number", waitForAlert());
	}

	@Test
	public void seriesScreenAddsTheSeriesCommands() {
		OfflineMode series = start(OfflineMode.class, null);
		series.findViewById(R.id.submit).performClick();
		assertEquals("Select a series", waitForAlert());
		((Spinner) series.findViewById(R.id.spin)).setSelection(2);
		waitFor(() -> series.list.size() == 9);
		series.findViewById(R.id.submit).performClick();
		Intent sender = nextStarted();
		assertEquals("Door Status", sender.getStringArrayListExtra("commandlist").get(8));
		assertEquals("FUEL", sender.getStringArrayListExtra("cmdlist").get(7));
	}
}
