/*
 * Lets the user pick a device series from a spinner, loads that series' commands from the raw XML
 * resource commands_offline through ParseUtilities.commandsOfflines, and hands descriptions, icons
 * and command keys to OfflineMesageSender as three parallel string lists. The chosen position is
 * saved under "key", so the spinner reopens on the last series. Submit is refused while the
 * spinner shows "Select".
 */
package com.obvolor.mahindra.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.obvolor.mahindra.ParseUtilities.CommandsOffline;
import com.obvolor.mahindra.ParseUtilities.ParseUtilities;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.Utilities.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class OfflineMode extends Activity {

	Spinner spinner;
	SharedPreferences myPrefs;
	/**
	 * Rebuilt on every selection; list, iconlist and cmdlist are filled in the same loop, so their
	 * indexes line up.
	 */
	ArrayList<String> list;
	ArrayList<String> iconlist;
	ArrayList<String> cmdlist;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinemode);
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		spinner = (Spinner) findViewById(R.id.spin);


		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.trackpro_type,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);


		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception from reading or parsing is caught without a message, leaving the
				// lists with whatever was added before it.
				try {

					prefsEditor.putInt("key", spinner.getSelectedItemPosition());
					prefsEditor.commit();
					iconlist = new ArrayList<String>();
					list = new ArrayList<String>();
					cmdlist = new ArrayList<String>();
					// Position 0 is the placeholder entry, so choosing it leaves all three lists
					// empty and no XML is read.
					if (position > 0) {
						String xml = fetchXml();
						ArrayList<CommandsOffline> offcommandsvector = ParseUtilities
								.commandsOfflines(xml, spinner
										.getSelectedItem().toString());
						for (int i = 0; i < offcommandsvector.size(); i++) {
							CommandsOffline commands = offcommandsvector.get(i);
							list.add(commands.desc);
							iconlist.add(commands.icon);
							cmdlist.add(commands.cmd);
						}
						System.out.println(spinner.getSelectedItem()
								.toString());
					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The check compares the shown text with "Select", ignoring case, not the
				// position.
				if (spinner.getSelectedItem().toString()
						.equalsIgnoreCase("Select")) {
					Utility.Alert("Select a series", OfflineMode.this);
				} else {
					Intent intent = new Intent(OfflineMode.this,
							OfflineMesageSender.class);
					intent.putStringArrayListExtra("commandlist", list);
					intent.putStringArrayListExtra("cmdlist", cmdlist);
					intent.putStringArrayListExtra("iconlist", iconlist);
					// NO_HISTORY keeps the sender out of the back stack once the user leaves it.
					// This activity finishes before starting it, and the sender's own back press
					// goes to LoginActivity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(intent);
				}

			}
		});
		// Restoring the saved position lets the selection listener rebuild the lists for that
		// series before Submit is pressed.
		spinner.setSelection(myPrefs.getInt("key", 0), true);
		adapter.setNotifyOnChange(true);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Reads the whole raw resource as UTF-8 in 1024-character chunks until read returns -1. After
	 * a read error the text gathered so far is returned. The stream is always closed in finally.
	 */
	private String fetchXml() {

		String xmlData = null;
		InputStream fin = getResources().openRawResource(R.raw.commands_offline);
		StringBuilder sb = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(fin, "UTF-8");
			char[] buffer = new char[1024];
			for (int len; (len = reader.read(buffer)) >= 0;) {
				sb.append(buffer, 0, len);
			}

		} catch (IOException e) {
			Log.e("Tag", "Problem when reading from stream", e);
		} finally {
			try {
				fin.close();
			} catch (IOException e1) {
				Log.e("Tag", "Problem when closing input stream", e1);
			}
		}
		xmlData = sb.toString();
		System.out.println(xmlData);
		return xmlData;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always goes to LoginActivity and ends this screen.
		Intent intent = new Intent(OfflineMode.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
