/*
 * Lists the vehicle names passed in the intent and sends the passed command to the one tapped. A
 * "Call" to a vehicle whose list number is not "0" dials at once. Every other tap opens a dialog
 * where the number can be confirmed, unlocked and changed, or entered. Send stores the number in
 * the database, by update or insert, then dials or sends the command by SMS. The database is
 * opened in onCreate and closed in onDestroy, and is reread each time the dialog opens.
 */
package com.obvolor.mahindra.UI.Tracking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obvolor.mahindra.DataBase.MyDataSource;
import com.obvolor.mahindra.DataBase.VTSData;
import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.Utilities.Utility;

import java.util.ArrayList;

public class VehcileNames extends Activity {
	/**
	 * nameList and numberList run parallel to vehicleList, indexed by list position.
	 */
	String[] nameList;
	String[] numberList;
	ArrayList<VTSData> vtsArrayList;
	ArrayList<LocationData> vehicleList;
	String command = "";
	/**
	 * Number the dialog works with; "0" means the list has no number for the vehicle.
	 */
	String myNumber = "";
	EditText txtnumber;
	MyDataSource dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		
		ListView listView = (ListView) findViewById(R.id.vehicles);
		vtsArrayList = new ArrayList<VTSData>();
		Bundle data = getIntent().getExtras();
		// Needs the "command" and "mylist" extras that MenuActivity.passCommand puts on the
		// intent.
		command = data.getString("command");
		vehicleList = data.getParcelableArrayList("mylist");
		nameList = new String[vehicleList.size()];
		numberList = new String[vehicleList.size()];
		dataSource = new MyDataSource(this);
		for (int i = 0; i < vehicleList.size(); i++) {
			LocationData locationData = vehicleList.get(i);
			nameList[i] = locationData.vehiclename;
			numberList[i] = locationData.phoneno;
			System.out.println("::" + nameList[i]);
		}
		
		// Opened before getdata here and in inputDialog; closed in onDestroy.
		dataSource.open();
		if(dataSource.dbExists())
		{
			vtsArrayList = dataSource.getdata();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, nameList);

		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Exactly "Call" dials a known list number directly, with no dialog; an unknown "0"
				// opens the dialog, like the other commands.
				if (command.equals("Call") && !numberList[position].equals("0")) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					callIntent.setData(Uri.parse("tel:" + numberList[position]));
					startActivity(callIntent);
				} else {

					inputDialog(nameList[position], command, numberList[position]);
				}
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}


	public void inputDialog(final String name, final String command,
			final String number) {

		// Reread so numbers saved by earlier dialogs are seen.
		vtsArrayList = dataSource.getdata();
		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialoglayout);
		
		
		txtnumber = (EditText) dialog.findViewById(R.id.editnumber);
		// A known list number locks the field until the Change button unlocks it.
		if (!number.equals("0"))
		{
			txtnumber.setEnabled(false);
		}

		myNumber = number;

		txtnumber.setHint("Enter VTS Number");
		

		txtnumber.setInputType(InputType.TYPE_CLASS_NUMBER);

		// With no list number, the field is prefilled from the stored row with this vehicle name;
		// if several rows match, the last one wins.
		if(myNumber.equals("0") && vtsArrayList!=null)
		{
				for (int i = 0; i < vtsArrayList.size(); i++) {

					VTSData dataVts = vtsArrayList.get(i);
					if (name.equals(dataVts.name)) {
						System.out.println(dataVts.name + "::::::"
								+ dataVts.number);
						myNumber = dataVts.number;
						txtnumber.setText(dataVts.number);
					}
				}
			
		} else {
			txtnumber.setText(myNumber);
		}

		int maxLength = 10;
		txtnumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });

		Button sendButton = (Button) dialog.findViewById(R.id.send);

		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Empty field: alert and the dialog stays open. Otherwise the dialog is dismissed
				// after the attempt, whether or not it succeeded.
				if (txtnumber.getText().length() > 0) {
					try {
						if (dataSource != null) {

							txtnumber.setEnabled(true);
							// myNumber may already hold a stored number, so a vehicle found in the
							// database takes this update branch too.
							if (!myNumber.equals("0")) {

								for (int i = 0; i < vtsArrayList.size(); i++) {
									VTSData vtsData = vtsArrayList.get(i);

									if (vtsData.name.equals(name)) {
										dataSource.update(txtnumber.getText()
												.toString(), name);
									}
								}

								if (command.equalsIgnoreCase("Call")) {
									Utility.makeCall(txtnumber.getText()
											.toString(), VehcileNames.this);
								} else {
									Utility.sendSMS(txtnumber.getText().toString(),
											command, VehcileNames.this);
								}
							}
							else {

								// Reached only with no list number and no stored row for this
								// name.
								if (vtsArrayList.size() > 0) {

									for (int i = 0; i < vtsArrayList.size(); i++) {
										VTSData vtsData = vtsArrayList.get(i);

										// If the typed number is already stored for any vehicle,
										// it alerts and stops with nothing saved or sent.
										boolean numberAvailable = numberDuplicate(
												vtsArrayList, txtnumber.getText().toString());

										if (numberAvailable) {

											Utility.Alert(
													"Number assigned to some other vehicle",
													VehcileNames.this);
											break;
										}
										// A false duplicate check means the typed number differs
										// from every stored number, so this holds on the first
										// pass. The row is inserted, the command is sent once, and
										// the loop breaks.
										if (!txtnumber.getText().toString()
												.equals(vtsData.number)) {

											System.out.println(name + ":::::"
													+ vtsData.name);
											myNumber = txtnumber.getText().toString();
											dataSource.insertValues(name, txtnumber
													.getText().toString());
											if (command
													.equalsIgnoreCase("Call")) {

												Utility.makeCall(myNumber,
														VehcileNames.this);
											} else {
												Utility.sendSMS(myNumber,
														command,
														VehcileNames.this);
											}

											break;
										} 

									}

								} else {

									// With an empty table the number is inserted with no duplicate
									// check.
									myNumber = txtnumber.getText().toString();
									dataSource.insertValues(name, txtnumber
											.getText().toString());

									if (command.equalsIgnoreCase("Call")) {

										Utility.makeCall(myNumber,
												VehcileNames.this);
									} else {

										Utility.sendSMS(myNumber, command,
												VehcileNames.this);
									}

								}

							}
							
							
						}
					} catch (Exception e) {
						// Any exception from the database or the send is reported with this single
						// alert.
						Utility.Alert("No Internet", VehcileNames.this);
					}
					dialog.dismiss();
				} else {
					Utility.Alert("Enter Number", VehcileNames.this);

				}

			}
		});

		final Button changeButton = (Button) dialog.findViewById(R.id.change);

		changeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The first press unlocks the field and relabels the button "Confirm"; a second
				// press closes the dialog without sending. If the field is already enabled, the
				// first press changes nothing.
				if (changeButton.getText().toString().equals("Confirm")) {

					dialog.dismiss();
				} else {
					if (txtnumber.isEnabled()) {

						System.out.println();
					} else {

						txtnumber.setEnabled(true);
						changeButton.setText("Confirm");
					}

				}
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Exact string match against each stored number, stopping at the first hit; an empty list
	 * gives false.
	 */
	private boolean numberDuplicate(ArrayList<VTSData> arrayList, String number) {

		boolean numberduplicate = false;
		for (int i = 0; i < arrayList.size(); i++) {
			VTSData vtsData = arrayList.get(i);
			
			System.out.println(number+":::"+vtsData.number);
			if (number.equals(vtsData.number)) {
				numberduplicate = true;

				break;
			} else {
				numberduplicate = false;
			}
		}
		System.out.println(":::::::::::::::::::" + numberduplicate);
		return numberduplicate;
	}
}
