/*
 * Offline command sender: shows the command list passed in by OfflineMode and, for a tapped row,
 * asks for the device number and sends the matching command text by SMS, or places a call, through
 * Utility. Every flow starts with inputAlertDialog(name, cmd), whose Ok button calls
 * performOperation. That method branches on the command key and either sends the key as is or
 * opens a follow-up dialog (APN list, VSL list, or co-owner/alternate number) that builds the
 * final text. The last number entered is kept under "number" in shared preferences, so the next
 * prompt is prefilled with it.
 */
package com.obvolor.mahindra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.Tracking.OfflineAdapter;
import com.obvolor.mahindra.Utilities.Utility;

import java.util.ArrayList;

public class OfflineMesageSender extends Activity {
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Command key from the most recent performOperation call.
	 */
	public String cmd = "";
	/**
	 * Last message text built by a dialog; the secondary dialog's Cancel resets it to "".
	 */
	public String return_str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		setContentView(R.layout.offlinemessages);

		// Three parallel lists from the launching intent: display text, icon and command key share
		// an index, so a row position selects from all three. The activity expects to be started
		// with these extras, as OfflineMode does.
		final ArrayList<String> list = this.getIntent().getExtras()
				.getStringArrayList("commandlist");
		final ArrayList<String> iconlist = this.getIntent().getExtras()
				.getStringArrayList("iconlist");
		final ArrayList<String> cmdlist = this.getIntent().getExtras()
				.getStringArrayList("cmdlist");
		final ListView listView = (ListView) this.findViewById(R.id.commandlist);
		OfflineAdapter details = new OfflineAdapter(list, iconlist, this);
		// With no list the ListView is left without an adapter and shows no rows.
		if (list != null) {
			listView.setAdapter(details);
		}
		listView.setCacheColorHint(Color.TRANSPARENT);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				System.out.println(list.get(position) + "sdkahdkhakdjakl");
				// The tapped row's command key comes from cmdlist at the same position and waits
				// until a device number has been entered.
				inputAlertDialog("", cmdlist.get(position));
			}
		});

	}

	/**
	 * Dispatches on the command key, ignoring case. APN and VSL open a picker built from paired
	 * name/value string arrays. coown and altnum open a register/unregister dialog with the
	 * ADP/DELP or ADS/DELS texts. call dials the number. Any other key is sent unchanged as the
	 * SMS body to the given number.
	 */
	public void performOperation(String command, String number) {

		cmd = command;
		System.out.println(";dfjkksfkdflkdjfsf" + cmd);
		if (cmd.equalsIgnoreCase("APN")) {
			String apn_names[] = getResources()
					.getStringArray(R.array.apn_names);
			String apn_value[] = getResources().getStringArray(
					R.array.apn_values);
			pushList(apn_names, OfflineMesageSender.this, apn_value,
					number);
		} else if (cmd.equalsIgnoreCase("coown")) {
			inputAlertSecondaryDialog(number, " Co-Owner Number",
					OfflineMesageSender.this, "ADP",
					"DELP");
		} else if (cmd.equalsIgnoreCase("altnum")) {
			inputAlertSecondaryDialog(number, " Alternate Number",
					OfflineMesageSender.this, "ADS",
					"DELS");
		} else if (cmd.equalsIgnoreCase("VSL")) {
			String values[] = getResources().getStringArray(
					R.array.vsl_levels);
			String value[] = getResources().getStringArray(R.array.vsl_values);
			// The extra int argument selects the overload that sends the picked value at once,
			// instead of opening the editable APN dialog.
			pushList(values, OfflineMesageSender.this, value, 1,
					number);
		} else if (cmd.equalsIgnoreCase("call")) {
			Utility.makeCall(number, this);
		} else {
			Utility.sendSMS(number, cmd, this);
		}
	}

	/**
	 * Register sends command1 followed by the entered digits, e.g. "ADS" plus "9876543210" gives
	 * "ADS9876543210". UnRegister sends command2 alone. Both buttons remember the device number
	 * for the next prompt.
	 */
	public void inputAlertSecondaryDialog(final String number,
			final String Header, final Context mContext,
			final String command1, final String command2) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		LinearLayout lila1 = new LinearLayout(mContext);
		lila1.setOrientation(LinearLayout.VERTICAL);
		final TextView secondary = new TextView(mContext);
		final EditText txtsecondary = new EditText(mContext);
		secondary.setText(Header);
		secondary.setTextColor(Color.WHITE);

		txtsecondary.setHint("Example-9999999999");
		// Caps input at 10 characters and rejects any insertion that contains a character that is
		// not a letter or digit.
		setMaxLength(10, txtsecondary);
		txtsecondary.setInputType(InputType.TYPE_CLASS_PHONE);
		lila1.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		lila1.addView(secondary);
		lila1.addView(txtsecondary);
		alert.setTitle(this.getResources().getString(R.string.app_name));

		alert.setView(lila1);

		alert.setPositiveButton("Register",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String phoneSecondary = txtsecondary.getText().toString()
								.trim();

						// Input is trimmed first, so input of only spaces counts as empty.
						if (phoneSecondary.length() == 0) {
							Utility.Alert("Please enter" + Header,
									mContext);
						} else {
							return_str = command1 + phoneSecondary;
							Utility.sendSMS(number, return_str,
									OfflineMesageSender.this);
							dialog.cancel();
							prefsEditor.putString("number", number);
							prefsEditor.commit();
							dialog.cancel();
						}
					}

				});
		alert.setNegativeButton("UnRegister",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						return_str = command2;
						Utility.sendSMS(number, return_str, OfflineMesageSender.this);
						dialog.cancel();
						prefsEditor.putString("number", number);
						prefsEditor.commit();
						dialog.cancel();
					}

				});

		alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				return_str = "";
				dialog.cancel();
			}
		});

		alert.show();

	}

	/**
	 * APN picker: values holds the names shown and value the texts behind them at the same index,
	 * so value must be at least as long as values. A tap opens the editable APN dialog prefilled
	 * with the chosen value instead of sending it at once.
	 */
	public void pushList(String values[], Context _app, final String value[],
			final String number) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_app);
		alertDialog.setTitle("Select APN ");
		ListView modeList = new ListView(_app);
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(_app,
				android.R.layout.simple_list_item_1, android.R.id.text1, values);
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		alertDialog.setView(modeList);
		final Dialog dialog = alertDialog.create();
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				return_str = value[position];
				inputAlertDialog(OfflineMesageSender.this, return_str, number);
				dialog.cancel();
			}

		});

		dialog.show();
	}

	/**
	 * Wraps the trimmed text as "APN(" + text + ")", e.g. "internet" becomes "APN(internet)", and
	 * sends it to number; empty text only shows an alert.
	 */
	public void inputAlertDialog(final Context mContext, final String cmd,
			final String number) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		LinearLayout lila1 = new LinearLayout(mContext);
		lila1.setOrientation(LinearLayout.VERTICAL);
		final TextView apn = new TextView(mContext);
		final EditText txtapn = new EditText(mContext);
		apn.setText(" APN" + cmd);
		apn.setTextColor(Color.WHITE);

		txtapn.setText(cmd);

		txtapn.setInputType(InputType.TYPE_CLASS_TEXT);
		lila1.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		lila1.addView(apn);
		lila1.addView(txtapn);
		alert.setTitle(this.getResources().getString(R.string.app_name));

		alert.setView(lila1);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String apntext = txtapn.getText().toString().trim();

				if (apntext.length() == 0) {
					Utility.Alert("Please enter APN", mContext);
				} else {
					return_str = "APN(" + apntext + ")";
					Utility.sendSMS(number, return_str, OfflineMesageSender.this);
					dialog.cancel();
				}
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();

	}

	/**
	 * Ultrasonic-level picker: the value at the tapped index is sent by SMS straight away, with no
	 * editing step.
	 */
	public void pushList(String values[], Context _app, final String value[],
			int where, final String number) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_app);
		alertDialog.setTitle("Ultrasonic level");
		ListView modeList = new ListView(_app);
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(_app,
				android.R.layout.simple_list_item_1, android.R.id.text1, values);
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		alertDialog.setView(modeList);
		final Dialog dialog = alertDialog.create();
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				return_str = value[position];
				Utility.sendSMS(number, return_str, OfflineMesageSender.this);
				dialog.cancel();
			}

		});

		dialog.show();
	}

	/**
	 * The overridden filter checks every inserted character first. If any is not a letter or digit
	 * it returns "", which drops the whole insertion. Otherwise LengthFilter trims to length. E.g.
	 * pasting "98-76" inserts nothing, and an eleventh digit is dropped.
	 */
	public void setMaxLength(int length, EditText edittext) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length) {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int index = start; index < end; index++) {

					if (!Character.isLetterOrDigit(source.charAt(index))) {
						return "";
					}
				}
				return super.filter(source, start, end, dest, dstart, dend);
			}
		};
		edittext.setFilters(FilterArray);
	}

	/**
	 * First prompt for every command: the number field is prefilled from the saved "number", takes
	 * digits only and stops at 10 characters.
	 */
	public void inputAlertDialog(final String name, final String cmd) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LinearLayout lila1 = new LinearLayout(this);
		lila1.setOrientation(LinearLayout.VERTICAL);

		final EditText txtnumber = new EditText(this);
		txtnumber.setHint("Enter VTS Number");
		txtnumber.setText(myPrefs.getString("number", ""));
		txtnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		lila1.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		lila1.addView(txtnumber);
		alert.setTitle(this.getResources().getString(R.string.app_name));
		alert.setView(lila1);
		int maxLength = 10;
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		txtnumber.setFilters(FilterArray);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The command runs only when a number was entered, and that number is saved
				// afterwards for the next prompt.
				if (txtnumber.getText().length() > 0) {
					dialog.cancel();
					performOperation(cmd, txtnumber.getText().toString());
					prefsEditor.putString("number", txtnumber.getText().toString());
					prefsEditor.commit();
				} else {
					Utility.Alert("Input the number", OfflineMesageSender.this);
				}
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// CLEAR_TOP removes any activities above an existing LoginActivity in the task, so back
		// lands on the login screen.
		Intent intent = new Intent(OfflineMesageSender.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
