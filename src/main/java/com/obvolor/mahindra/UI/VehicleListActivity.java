/*
 * Shows the account's vehicles in a pull-to-refresh list. The user can filter the list by name,
 * tick vehicles, and open AndroidMaps2 for the ticked vehicles or for all of them. The vehicle and
 * command lists arrive as parcelable extras and are passed on to the map screen unchanged. The
 * selection lives in two shared statics, Utility.vehicle_ids and VehicleListAdapter.status_array,
 * which the adapter's check boxes update. GetDataTask fetches locations again with the stored
 * credentials on every resume and every pull, then swaps the result into the adapter.
 */
package com.obvolor.mahindra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.markupartist.android.widget.PullToRefreshListView;
import com.obvolor.mahindra.DataBase.MyDataSource;
import com.obvolor.mahindra.ParseUtilities.Commands;
import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.ParseUtilities.ParseUtilities;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.Tracking.AndroidMaps2;
import com.obvolor.mahindra.Utilities.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class VehicleListActivity extends Activity{

	/**
	 * Public and static; only Show All sets it, always to true, and nothing in this class resets
	 * it.
	 */
	public static boolean showAllClicked = false;
	PullToRefreshListView listView;
	VehicleListAdapter vehicleListAdapter;
	ArrayList<LocationData> vehicleList;
	ArrayList<LocationData> locationVector;
	EditText inputSearch;
	ArrayList<LocationData> searchResults = new ArrayList<LocationData>();
	MyDataSource dataSource;
	ArrayList<LocationData> arrayList;
	LayoutInflater inflater, inflater1;
	SharedPreferences myPrefs;
	boolean background_bool = false;
	String xml = "";
	SharedPreferences.Editor prefsEditor;
	ArrayList<Commands> commandist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclelistlayout);
		try{
			// Starts each creation with an empty shared selection, so no ids from an earlier visit
			// reach Show Selected.
			Utility.vehicle_ids = new ArrayList<String>();
			myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
			dataSource = new MyDataSource(this);
			dataSource.open();
			
			Bundle data = getIntent().getExtras();
			// If the extras or "mylist" are missing, all list, button and refresh setup below is
			// skipped, and any exception in onCreate ends silently in the outer catch.
			vehicleList = data.getParcelableArrayList("mylist");
			commandist = data.getParcelableArrayList("commands");
			inflater = LayoutInflater.from(this);
			if(vehicleList != null){
				vehicleListAdapter = new VehicleListAdapter(vehicleList, this, myPrefs);
				if(vehicleListAdapter != null){
					listView = (PullToRefreshListView) findViewById(R.id.listView1);
					listView.setAdapter(vehicleListAdapter);

					listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

						public void onRefresh() {
							// Offline, the spinner is ended here at once; online, GetDataTask's
							// onPostExecute ends it.
							if(Utility.isOnline(VehicleListActivity.this)){
								new GetDataTask().execute();	
							}else{
								Utility.Alert("No Internet", VehicleListActivity.this);
								listView.onRefreshComplete();
							}

						}
					});
					listView.setCacheColorHint(Color.TRANSPARENT);
				}


				Button logout = (Button) findViewById(R.id.logout);
				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
								case DialogInterface.BUTTON_POSITIVE:

									listView.onRefresh();
									Utility.REFRESH_BY_PULL = false;
									// Clearing "autologin" and "dbinsert" before the local data is
									// wiped and the data source is closed means LoginActivity
									// starts from a logged-out state.
									prefsEditor.putBoolean("autologin", false);
									prefsEditor.putBoolean("dbinsert", false);
									prefsEditor.commit();
									boolean isDbExists = dataSource.dbExists();
									if(isDbExists)
										Utility.logout(dataSource.getDBInstance());

									dataSource.close();
									Intent intent  = new Intent(VehicleListActivity.this, LoginActivity.class);
									startActivity(intent);
									finish();
									break;

								case DialogInterface.BUTTON_NEGATIVE:


									break;
								}
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(VehicleListActivity.this);
						builder.setMessage("Do you want to Logout ?").setPositiveButton("Yes", dialogClickListener)
								.setNegativeButton("No", dialogClickListener).show();



					}

				});



				Button showAll = (Button) findViewById(R.id.showall);
				showAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Emptying the search box fires onTextChanged with an empty query, which
						// matches every name and so puts the full list back in the adapter before
						// the map opens.
						inputSearch.setText("");

						if (Utility.isOnline(VehicleListActivity.this)){
							showAllClicked = true;
							prefsEditor.putBoolean("closed", false);
							prefsEditor.commit();
							// Show All rebuilds the selection from scratch: ids are cleared, and
							// status_array is replaced with an all-false array sized to the
							// current row count, so no box stays ticked.
							Utility.vehicle_ids.clear();

							Utility.REFRESH_BY_PULL = false;
							vehicleListAdapter.notifyDataSetInvalidated();
							VehicleListAdapter.status_array = new boolean[vehicleListAdapter.getCount()];

							LocationData obj;
							for (int i = 0; i < vehicleList.size(); i++) {
								obj = vehicleList.get(i);
								Utility.vehicle_ids.add(obj.vehiclename);
							}

							// Splits the commands into two parallel lists, so the description and
							// command string at the same index belong together.
							ArrayList<String> cmdList = new ArrayList<String>();
							ArrayList<String> mylist = new ArrayList<String>();
							Commands obj1;
							for (int i = 0; i < commandist.size(); i++) {
								obj1 = commandist.get(i);
								mylist.add(obj1.desc);
								cmdList.add(obj1.command);
							}

							// Copying through a LinkedHashSet drops duplicate names but keeps the
							// order in which they were first seen; for example, [A, B, A] becomes
							// [A, B].
							LinkedHashSet<String> listToSet = new LinkedHashSet<String>(Utility.vehicle_ids);
							Utility.vehicle_ids = new ArrayList<String>(listToSet);
							Intent intent = new Intent(VehicleListActivity.this, AndroidMaps2.class);
							intent.putParcelableArrayListExtra("mylist", vehicleList);
							intent.putParcelableArrayListExtra("commands", commandist);
							intent.putStringArrayListExtra("command_list", cmdList);
							intent.putStringArrayListExtra("desc_list", mylist);
							intent.putStringArrayListExtra("vehicleList", Utility.vehicle_ids);
							intent.putExtra("single",false);
							startActivity(intent);
						}else{
							Utility.Alert("No Internet", VehicleListActivity.this);
						}
					}

				});



				Button showmap = (Button) findViewById(R.id.showloc);
				showmap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(!Utility.isOnline(VehicleListActivity.this)){
							Utility.Alert("No Internet", VehicleListActivity.this);
						}else{
							inputSearch.setText("");
							// The map opens only when at least one vehicle is ticked; the ids are
							// then deduplicated the same way as in Show All.
							if (Utility.vehicle_ids.size() > 0){
								Utility.REFRESH_BY_PULL = false;
								prefsEditor.putBoolean("closed", false);
								prefsEditor.commit();
								Intent intent = new Intent(VehicleListActivity.this, AndroidMaps2.class);
								intent.putParcelableArrayListExtra("mylist", vehicleList);
								intent.putParcelableArrayListExtra("commands", commandist);
								LinkedHashSet<String> listToSet = new LinkedHashSet<String>(Utility.vehicle_ids);
								Utility.vehicle_ids = new ArrayList<String>(listToSet);
								ArrayList<String> cmdList = new ArrayList<String>();
								ArrayList<String> mylist = new ArrayList<String>();
								Commands obj1;
								// If the command list is absent, the exception is swallowed and
								// both lists are sent empty.
								try {
									for (int i = 0; i < commandist.size(); i++) {
										obj1 = commandist.get(i);
										mylist.add(obj1.desc);
										cmdList.add(obj1.command);
									}

								} catch (Exception e) {
								}
								intent.putStringArrayListExtra("command_list", cmdList);
								intent.putStringArrayListExtra("desc_list", mylist);
								intent.putStringArrayListExtra("vehicleList", Utility.vehicle_ids);
								intent.putExtra("single",false);
								startActivity(intent);
							} else {
								Utility.Alert("Select atleast one vehicle", VehicleListActivity.this);
							}
						}
					}

				});

			}


			inputSearch = (EditText) findViewById(R.id.inputSearch);
			inputSearch.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence cs, int start, int before, int count) {
					// Each name at least as long as the query is kept when it contains the
					// upper-cased query. The match is case-sensitive on the name, so typing "ab1"
					// searches for "AB1" and matches "XAB12" but not "xab12".
					String search_result = inputSearch.getText().toString();

					int textlength = search_result.length();
					searchResults.clear();

					for (int i = 0; i < vehicleList.size(); i ++) {
						String vehicleName = vehicleList.get(i).vehiclename;

						if (textlength <= vehicleName.length()) {
							StringBuilder b = new StringBuilder(search_result);

							// Upper-case the search text before matching
							for (int k = 0; k < b.length(); k++) {
								char c = b.charAt(k);
								if (Character.isLowerCase(c))
									b.setCharAt(k, Character.toUpperCase(c));
							}

							if (vehicleName.contains(b.toString())) {
								searchResults.add(vehicleList.get(i));
							}
						}

						// The adapter is given searchResults itself rather than a copy, so this
						// call, made once per vehicle, sees the list as it grows.
						vehicleListAdapter.refreshList(searchResults);
					}
				}

				public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

		}catch (Exception e) {
		}
	}

	/**
	 * Results pass to onPostExecute through the outer fields xml and locationVector; the returned
	 * array is always null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		ArrayList<LocationData> newList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try{

				background_bool = true;
				// Appends the stored username and password, URL-encoded as UTF-8, to the
				// current-location API; an absent preference is sent as an empty string.
				xml = ParseUtilities.getXML(Utility.API_CURRENT_LOCATION + 
						URLEncoder.encode(myPrefs.getString("username", ""), "UTF-8") + 
						"&password=" +
						URLEncoder.encode(myPrefs.getString("password",""), "UTF-8"), 
						VehicleListActivity.this);

				// An empty response is not parsed, so locationVector keeps whatever an earlier
				// fetch left in it.
				if (!xml.equals("")) {
					locationVector = ParseUtilities.getGeoPoint(xml);
				}

			}catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try{
				if(xml != null){
					// The check-box listeners ignore changes while REFRESH_BY_PULL is true; it is
					// reset to false before this method returns. vehicleList is replaced only when
					// a parsed list exists, so a failed fetch shows the previous list again.
					Utility.REFRESH_BY_PULL = true;
					if (locationVector != null) {
						vehicleList = locationVector;
					}
					newList = vehicleList;
					// Clearing the search runs the filter over the new vehicleList, and the next
					// line then hands the adapter the full list directly.
					inputSearch.setText("");
					vehicleListAdapter.refreshList(newList);
					listView.onRefreshComplete();
					background_bool = false;
					Utility.REFRESH_BY_PULL = false;
				}
			}catch (Exception e) {
			}

			super.onPostExecute(result);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// A result with request code 1 and RESULT_OK closes this screen; the "result" extra is
		// only printed.
		if (requestCode == 1) {

			if(resultCode == RESULT_OK){      
				try{
					finish();
					String result=data.getStringExtra("result"); 
					System.out.println("my result is " + result);
				}catch (Exception e) {
				}

			}
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, including the first one right after onCreate, so the list is
			// refreshed each time this screen is shown.
			new GetDataTask().execute();
			
			// "closed" is set only by a confirmed back press; in that case the app is sent back
			// through SplashActivity.
			if (myPrefs.getBoolean("closed", false)){
				Intent intent = new Intent(VehicleListActivity.this, SplashActivity.class);
				startActivity(intent);
				finish();
			}
			
		} catch (Exception e) {
		}
	}


	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		try{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						// Show All and Show Selected set this flag back to false before opening
						// the map, so only a confirmed exit leaves it true for onResume.
						prefsEditor.putBoolean("closed", true);
						prefsEditor.commit();
						listView.onRefresh();
						finish();
						break;

					case DialogInterface.BUTTON_NEGATIVE:

						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(VehicleListActivity.this);
			builder.setMessage("Do you want to exit ?").setPositiveButton("Yes", dialogClickListener)
			.setNegativeButton("No", dialogClickListener).show();
		}catch (Exception e) {
		}
	}




}
