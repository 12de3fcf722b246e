/*
 * Logs in off the UI thread: doInBackground posts the credentials to the location endpoint and, on
 * a reply, parses positions and fetches the command list. onPostExecute then routes on the
 * results: several vehicles open VehicleListActivity, exactly one opens AndroidMaps2, none or no
 * reply offers offline mode. The xml, locationVector and commandist fields carry results between
 * the two threads, and an empty xml marks failure.
 */
package com.obvolor.mahindra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.obvolor.mahindra.DataBase.OfflineHelper;
import com.obvolor.mahindra.ParseUtilities.Commands;
import com.obvolor.mahindra.ParseUtilities.CommandsOffline;
import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.ParseUtilities.ParseUtilities;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.Tracking.AndroidMaps2;
import com.obvolor.mahindra.Utilities.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LoadMap extends AsyncTask<String, String, String> {
	ProgressDialog pd;
	Activity activity;
	/**
	 * After doInBackground, "" means no reply or an exception, which sends onPostExecute to the
	 * offline prompt.
	 */
	String userName, password, xml;
	Context context;
	ArrayList<LocationData> locationVector;
	ArrayList<Commands> commandist;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Filled only when offline mode is accepted; the three lists are index-aligned.
	 */
	ArrayList<String> list, iconlist, cmdlist;

	public LoadMap(Context context, String userName, String password,
			Activity activity) {
		super();
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.activity = activity;
		// The myPrefs store holds the saved credentials and the dbinsert flag; this one editor
		// serves every later write.
		myPrefs = activity.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.i("ONLINE", " Executing");
		// Indeterminate and cancelable; onPostExecute cancels it before routing anywhere.
		pd = ProgressDialog.show(context, "Logging in", "", true, true);

	}

	@Override
	protected String doInBackground(String... params) {

		try {
			new OfflineHelper(context, "name", null, 1);

			// Credentials are URL-encoded into the query; a "" reply skips parsing and leaves
			// locationVector and commandist null.
			xml = ParseUtilities.getXML(Utility.API_CURRENT_LOCATION
					+ URLEncoder.encode(userName, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8"), context);
			System.out.println(xml);
			if (xml.equals("")) {
				System.out.println(Utility.isOnline(context) + "123");
			} else {
				locationVector = ParseUtilities.getGeoPoint(xml);
				// Reuses xml, so the emptiness test in onPostExecute sees the commands reply: an
				// empty commands reply leads to offline mode even after positions arrived.
				xml = ParseUtilities.getXML(Utility.GET_COMMANDS
						+ URLEncoder.encode(userName, "UTF-8") + "&password="
						+ URLEncoder.encode(password, "UTF-8"), context);
				commandist = ParseUtilities.getCommands(xml);
			}
			Utility.vehicle_ids = new ArrayList<String>();
		} catch (Exception e) {
			// Any exception, including a null document in getCommands, clears xml to force the
			// offline path; the alert is posted to the UI thread.
			xml = "";
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utility.Alert("No Internet", context);
				}
			});
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			pd.cancel();
			if (xml.equals("")) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callOfflineMode("Error in connecting to network. Do you wish to switch to offline mode?");
					}
				});
			} else {
				boolean dbinsert = myPrefs.getBoolean("dbinsert", false);
				Utility.vehicle_ids.clear();
				Utility.vehicle_ids = new ArrayList<String>();
				// One status flag per vehicle, sized before either branch opens the next screen.
				if (null != locationVector) {
					VehicleListAdapter.status_array = new boolean[locationVector
							.size()];
					// Several vehicles: the whole list and commands go to VehicleListActivity.
					if (locationVector.size() > 1) {
						Utility.SINGLE_DATA = false;

						System.out
								.println(":::::::::::::::::::::::::::::::::::next"
										+ locationVector.size());
						System.out.println();
						Intent intent = new Intent(context,
								VehicleListActivity.class);
						intent.putParcelableArrayListExtra("mylist",
								locationVector);
						intent.putParcelableArrayListExtra("commands",
								commandist);
						intent.putExtra("username", userName);
						intent.putExtra("password", password);
						// Sets dbinsert to true, so this block runs only until the first
						// successful login.
						if (!dbinsert) {
							for (int i = 0; i < locationVector.size(); i++) {
								LocationData locationData = locationVector
										.get(i);
								System.out.println(locationData.vehiclename
										+ ":" + locationData.phoneno);
								prefsEditor.putBoolean("dbinsert", true);
								prefsEditor.commit();
							}
						}
						System.out.println();
						System.out.println("::::");
						// Credentials are saved before the next screen starts, and finish drops
						// the login screen from the back stack.
						prefsEditor.putString("username", userName);
						prefsEditor.putString("password", password);
						prefsEditor.commit();
						context.startActivity(intent);
						activity.finish();
					}

					else if (locationVector.size() == 1) {
						prefsEditor.putString("username", userName);
						prefsEditor.putString("password", password);
						prefsEditor.commit();
						Intent intent = new Intent(context,
								AndroidMaps2.class);
						LocationData locationData = locationVector.get(0);
						Utility.vehicle_ids.add(locationData.vehiclename);
						ArrayList<String> cmdList = new ArrayList<String>();
						ArrayList<String> mylist = new ArrayList<String>();
						for (int i = 0; i < commandist.size(); i++) {
							Commands commands = commandist.get(i);
							mylist.add(commands.desc);
							cmdList.add(commands.command);

						}
						intent.putStringArrayListExtra("command_list", cmdList);
						intent.putStringArrayListExtra("desc_list", mylist);
						intent.putStringArrayListExtra("vehicleList",
								Utility.vehicle_ids);
						intent.putExtra("single", true);
						Utility.SINGLE_DATA = true;
						intent.putParcelableArrayListExtra("mylist",
								locationVector);
						if (!dbinsert) {
							for (int i = 0; i < locationVector.size(); i++) {
								LocationData locationData1 = locationVector
										.get(i);
								System.out.println(locationData1.vehiclename
										+ ":" + locationData1.phoneno);
								prefsEditor.putBoolean("dbinsert", true);
								prefsEditor.commit();
							}
						}
						System.out.println();
						context.startActivity(intent);
						activity.finish();
					} else {
						callOfflineMode("Please verify the Credentials or Do you wish to switch to offline mode?");
					}
				}
			}

		} catch (Exception e) {
			Utility.Alert("No Internet", context);
		}
	}

	/**
	 * Shows a non-cancelable Yes/No dialog. Yes parses the bundled command XML, builds aligned
	 * description, icon and command lists and opens OfflineMesageSender; No opens LoginActivity.
	 */
	public void callOfflineMode(String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								iconlist = new ArrayList<String>();
								list = new ArrayList<String>();
								cmdlist = new ArrayList<String>();
								ArrayList<CommandsOffline> offcommandsvector = ParseUtilities
										.commandsOfflines(fetchXml(), "TP1000");

								for (int i = 0; i < offcommandsvector.size(); i++) {
									CommandsOffline commands = offcommandsvector
											.get(i);
									list.add(commands.desc);
									iconlist.add(commands.icon);
									cmdlist.add(commands.cmd);
								}
								Intent intent = new Intent(context,
										OfflineMesageSender.class);
								intent.putStringArrayListExtra("commandlist",
										list);
								intent.putStringArrayListExtra("cmdlist",
										cmdlist);
								intent.putStringArrayListExtra("iconlist",
										iconlist);
								// NO_HISTORY keeps the sender out of the back stack once left;
								// CLEAR_TOP removes activities above an existing instance.
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activity.finish();
								
								activity.startActivity(intent);
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {

						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Reads the commands_offline raw resource as UTF-8 in 1024-char chunks; a read error returns
	 * whatever was read so far, and the stream is always closed.
	 */
	private String fetchXml() {
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.commands_offline);

		StringBuilder builder = new StringBuilder();

		char[] buffer = new char[1024];

		int readBytes = 0;

		try {
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");

			while ((readBytes = reader.read(buffer)) >= 0) {

				builder.append(buffer, 0, readBytes);

			}

		} catch (IOException e) {

			Log.e("Tag", "Problem when reading from stream", e);

		} finally {

			try {

				inputStream.close();

			} catch (IOException e) {

				Log.e("Tag", "Problem when closing input stream", e);

			}

		}

		String value = builder.toString();
		System.out.println(value);
		return value;

	}

}
