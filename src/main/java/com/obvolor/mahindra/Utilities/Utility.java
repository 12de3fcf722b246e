/*
 * Static helpers and shared state for the app's screens: service URL prefixes, a network check, a
 * one-button alert, starting a phone call, sending a text, clearing stored numbers and picking a
 * vehicle's status icon. The mutable static fields belong to the whole process, so a value one
 * screen sets stays visible to the next screen until something reassigns it.
 */
package com.obvolor.mahindra.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;

import com.obvolor.mahindra.DataBase.DatabaseHelper;
import com.obvolor.mahindra.R;

import java.util.ArrayList;

public class Utility {
	// Callers append the user name, then "&password=" and the password.
	public static final String API_CURRENT_LOCATION = "http://tracking.example/Service.asmx/GetCurrentLocation?username=";
	public static final String GET_COMMANDS = "http://tracking.example/Service.asmx/GetCommands?username=";
	public static final int REQUEST_DATA = 1;
	/**
	 * Shared across screens for the life of the process, and nothing here clears it, so callers
	 * that need a fresh selection must replace or empty it.
	 */
	public static ArrayList<String> vehicle_ids = new ArrayList<String>();
	public static boolean SINGLE_DATA = false;
	public static boolean REFRESH_BY_PULL = false;

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void Alert(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	public static void makeCall(String number, Context context) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		context.startActivity(callIntent);
	}

	public static void sendSMS(String number, String command, Context context) {
		// With null sent and delivery intents, no callback reports whether the text went out.
		SmsManager.getDefault().sendTextMessage(number, null, command, null, null);
	}

	/** Deletes the unit numbers stored for the vehicles. */
	public static void logout(DatabaseHelper helper) {
		// A null where-clause deletes every row, and the table itself stays.
		helper.getWritableDatabase().delete(DatabaseHelper.PRODUCTTABLE, null, null);
	}

	/** Status icon: ignition on with a time gap over 20 is yellow, on is green, else red. */
	public static int getIconId(Context context, SharedPreferences myPrefs, String ignition, long timediff) {
		// The ON-and-late test must come first, because the plain ON check would also catch it.
		// For example, ON with 25 gives yellow, ON with 20 gives green, and OFF with any gap gives
		// red. The match is case-sensitive, so "on" gives red, and a null ignition throws
		// NullPointerException.
		if (ignition.equals("ON") && (timediff > 20)) {
			return R.drawable.yellow;
		} else if (ignition.equals("ON")) {
			return R.drawable.green;
		} else {
			return R.drawable.red;
		}
	}
}
