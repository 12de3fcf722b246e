/*
 * Shows the selected vehicles as markers on a Google map, with a sliding side menu and a drop-down
 * options popup. onCreate reads the intent extras and calls initvehicleLocations. That method
 * draws the starting positions from the passed list, keeping only vehicles named in
 * Utility.vehicle_ids, and starts locationHandler. The handler runs LoadMap every REFRESH
 * milliseconds; LoadMap fetches fresh positions with the stored credentials, filters them the same
 * way and redraws through uploadMap. Tapping a marker's info window runs ShowAdress to look up and
 * show the address. Selection state is shared through statics on Utility and VehicleListActivity,
 * and onPause, finish and onDestroy remove pending refresh messages.
 */
package com.obvolor.mahindra.UI.Tracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obvolor.mahindra.DataBase.MyDataSource;
import com.obvolor.mahindra.DataBase.VTSData;
import com.obvolor.mahindra.ParseUtilities.Commands;
import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.ParseUtilities.ParseUtilities;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.UI.LoginActivity;
import com.obvolor.mahindra.UI.SplashActivity;
import com.obvolor.mahindra.UI.VehicleListActivity;
import com.obvolor.mahindra.UI.VehicleListAdapter;
import com.obvolor.mahindra.Utilities.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tracked vehicles on a map.
 */
@SuppressWarnings("deprecation")
public class AndroidMaps2 extends SlidingFragmentActivity{
	static final int SUBJECT = 0;
	Bundle data;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	ArrayList<VTSData> vtsArrayList;
	MyDataSource dataSource;
	protected ListFragment mFrag;
	private Animation animShow, animHide;
	public static ArrayList<String> items;
	public static ArrayList<String> cmds;
	private GoogleMap map;
	PopupWindow popupWindowOptions;
	int icon = 0;
	Animation anim;
	View menu, app;
	boolean menuOut = false;
	int btnWidth;
	LocationData locationData;
	LatLng latLng;
	LatLng[] geoPoint;
	ArrayList<String> lattitudes;
	ArrayList<String> longitudes;
	ImageView btnSlide;
	String xml;
	String command="";
	/**
	 * manageList also treats 3 as a one-shot state that just resets to 1. Any value other than 1
	 * or 3 takes the vehicle-type branch.
	 */
	int mode=0, REQUEST_CODE = 1;	// 1: main popup menu, 2: vehicle type list
	ArrayList<Commands> commandist;
	AndroidMaps2 me=this;
	Context context=me;
	public static String speed="", address="";
	/**
	 * Gates the loading dialog. LoadMap shows the dialog only while this is 0 and then increments
	 * it, so later periodic refreshes run without a dialog. Logout and back set it to 0 again.
	 */
	public int clickOnce = 0;
	String username;
	String password;
	ProgressDialog pd;
	int count=0;
	/**
	 * vehicleList is the list passed in as "mylist". myArray is the filtered subset currently
	 * drawn. locationVector starts as vehicleList and is replaced by each successful LoadMap
	 * parse.
	 */
	static ArrayList<LocationData> vehicleList;
	public static ArrayList<LocationData> myArray;
	public static ArrayList<LocationData> locationVector;
	/**
	 * Milliseconds between handler-driven reloads: 30000 ms is 30 seconds.
	 */
	static final long REFRESH = 30000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example);
		try{
			data=getIntent().getExtras();
			// A missing extras bundle throws here, and the catch below then skips the menu setup
			// and the map load.
			items=data.getStringArrayList("desc_list");
			cmds=data.getStringArrayList("command_list");
			// customize the SlidingMenu
			SlidingMenu sm = getSlidingMenu();
			sm.setMode(SlidingMenu.LEFT);
			sm.setShadowWidthRes(R.dimen.shadow_width);
			sm.setShadowDrawable(R.drawable.shadow);
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			sm.setFadeDegree(0.35f);
			sm.setTouchModeAbove(2);

			setBehindContentView(R.layout.menu_frame);

			// On a fresh start a new MenuActivity fragment is placed in menu_frame. After
			// recreation the fragment manager has already restored it, so it is only looked up,
			// which avoids adding a second copy.
			if (savedInstanceState == null) {
				FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
				mFrag=new MenuActivity();
				t.replace(R.id.menu_frame, mFrag);

				t.commit();
			} else {
				mFrag = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
			}

			// Must run after the extras are read, because it takes "mylist", "commands" and
			// "single" from data.
			initvehicleLocations();
		}catch(Exception e){}
	}

	public void ActivateMenu(View v) {
		toggle();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** method to add marker and infowindow to map at given location**/
	private void uploadMap(final ArrayList<LocationData> locationVector)
	{
		try{
			if(map!=null){
				// The map is cleared only when there is something to draw, so an empty list leaves
				// the earlier markers on screen.
				if(locationVector.size()>0)
					map.clear();
				int j=0;
				System.out.println();
				for(j=0;j<locationVector.size();j++)
				{
					locationData=locationVector.get(j);
					double lat=Double.valueOf(locationData.LATTITUDE);
					double lon=Double.valueOf(locationData.LONGITUDE);
					latLng=new LatLng(lat,lon);
					// The marker icon depends on the ignition string and time gap;
					// Utility.getIconId chooses it using this activity's preferences.
					int resID=getIconId(locationData.ignition,locationData.time_gap); //check the Vehicle Status
					map.addMarker(new MarkerOptions()
					.position(latLng)
					.snippet("Click for more info")
					.title(locationData.vehiclename)
					.icon(BitmapDescriptorFactory.fromResource(resID))
							);
				}

				// Setting on click listerner to each infoWindow that will show location information like address 
				map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						marker.showInfoWindow();
						// Markers hold no reference to their LocationData, so the vehicle is found
						// by comparing the marker title with vehiclename. Every entry with that
						// name gets its own dialog.
						for(int j=0;j<locationVector.size();j++){
							LocationData locationData=locationVector.get(j);
							double lat=Double.valueOf(locationData.LATTITUDE);
							double lon=Double.valueOf(locationData.LONGITUDE);
							LatLng target=new LatLng(lat,lon);
							if(marker.getTitle().equals(locationData.vehiclename)){
								// When online, the address is fetched in the background by
								// ShowAdress. When offline, the details are shown at once with the
								// address marked as unavailable.
								if(Utility.isOnline(AndroidMaps2.this)){
									ShowAdress showAdress=new ShowAdress(locationData.LATTITUDE,locationData.LONGITUDE,locationData.SPEED,locationData.dt,locationData.ignition,locationData.vehiclename);
									showAdress.execute("");
								}else{
									String message="Name: "+locationData.vehiclename+"\n"+"Ignition Status:"+locationData.ignition+"\n"+
											"Speed :"+locationData.SPEED+" kmph"+"\n"+"Address:No data Available"+"\n"+"Date: "+locationData.dt+"\n";
									Utility.Alert(message, AndroidMaps2.this);
								}
							}

						}

					}
				});
			}	
		}catch(Exception e){}
	}

	/**** Method for Setting latitude and longitude  ****/
	private void initvehicleLocations() {
		try{
			// getMap can return null. uploadMap and the camera block below both check for that
			// before touching the map.
			map= ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			menu=this.findViewById(R.id.menu);
			app=this.findViewById(R.id.app);
			dataSource = new MyDataSource(this);
			dataSource.open();
			// vtsArrayList is only filled when the database exists; otherwise it keeps its
			// previous value.
			if(dataSource.dbExists())
				vtsArrayList=dataSource.getdata();
			dataSource.close();
			vehicleList=data.getParcelableArrayList("mylist");
			commandist=data.getParcelableArrayList("commands");
			// Sized to the selected ids, so index j of geoPoint lines up with index j of
			// Utility.vehicle_ids.
			geoPoint=new LatLng[Utility.vehicle_ids.size()];
			myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
			prefsEditor=myPrefs.edit();
			username=myPrefs.getString("username", "");
			password=myPrefs.getString("password", "");
			// Queues the first refresh. The queued LoadMap runs after this method returns, and the
			// initial markers below come from the intent data.
			locationHandler.sendEmptyMessage(0);
			myArray=new ArrayList<LocationData>();
			for(int i=0;i<vehicleList.size();i++)
			{
				LocationData locationData=vehicleList.get(i);
				// A vehicle enters myArray once for each id it matches; an entry whose coordinates
				// fail to parse is skipped by the inner catch. Example: ids [A, B] and vehicleList
				// [B, C, A] give myArray [B, A], with geoPoint[1] set from B and geoPoint[0] set
				// from A.
				for(int j=0;j<Utility.vehicle_ids.size();j++)
				{
					if(locationData.vehiclename.equals(Utility.vehicle_ids.get(j)))
					{
						try{
							float lat=Float.valueOf(locationData.LATTITUDE);
							float lon=Float.valueOf(locationData.LONGITUDE);
							geoPoint[j]=new LatLng((int)(lat*1e6),(int)(lon*1e6));
							myArray.add(locationData);
						}catch(Exception e){}

					}
				}
			}
			/*Adding the location to Map and center position the map at first marker on map
			getting latitude and longitude*/
			if(geoPoint.length>0&&geoPoint[0]!=null){
				uploadMap(myArray);
				locationData=myArray.get(0);
				double lat=Double.valueOf(locationData.LATTITUDE);
				double lon=Double.valueOf(locationData.LONGITUDE);
				LatLng latLng=new LatLng(lat,lon);

				if(map!=null){
					map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					// First an instant move to the vehicle, then a 2000 ms animated zoom to level
					// 10.
					map.animateCamera(CameraUpdateFactory.zoomTo(10),2000,null);
					map.setMyLocationEnabled(true);
					map.setTrafficEnabled(true);
				}
			}
			locationVector=vehicleList;
			Button logout=(Button)findViewById(R.id.logout1);
			//////////if single location was clicked//////////////////////
			if(myArray.size()==1&&data.getBoolean("single"))
				logout.setText("Settings");
			logout.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						List<String> optionsList = new ArrayList<String>();
						mode=1;
						optionsList.add("Terrain View");
						optionsList.add("Satellite View");
						optionsList.add("Hybrid View");
						optionsList.add("Normal View");
						// Uses the same test as the button label, so the label and the last option
						// always agree.
						if(myArray.size()==1&&data.getBoolean("single"))
							optionsList.add("Logout");
						else
							optionsList.add("Back");
						popupWindowOptions = popupWindowOptions(optionsList);
						popupWindowOptions.showAsDropDown(v, -5, 0);
					}catch(Exception e){}
				}
			});
		}catch(Exception e){}
	}

	/**
	 * Callers must store the returned window in popupWindowOptions before the user can tap an
	 * item. The item listener dismisses that field, not the local popupWindow. The width is a
	 * fixed 250 pixels.
	 */
	public PopupWindow popupWindowOptions(final List<String> optionsList) {			//builds a drop-down popup from the given items
		final PopupWindow popupWindow = new PopupWindow(AndroidMaps2.this);
		try{

			// initialize a pop up window type
			String[] popUpContents=new String[optionsList.size()];
			optionsList.toArray(popUpContents);
			// the drop down list is a list view
			ListView listViewOptions = new ListView(AndroidMaps2.this);

			// set our adapter and pass our pop up window contents
			listViewOptions.setAdapter(optionsAdapter(popUpContents));

			// set on item selected 
			listViewOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{											// called on selecting an item from drop down
					popupWindowOptions.dismiss();
					manageList(optionsList.get(position),view);		
				}
			});

			// some other visual settings 
			popupWindow.setFocusable(true);
			popupWindow.setWidth(250);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(listViewOptions);
		}catch(Exception e){}
		return popupWindow;
	}

	private void manageList(String item,View v) 
	{
		try{

			List<String> optionsList = new ArrayList<String>();
			// Example in mode 1: "Satellite View" sets the satellite map type, fails the "Normal
			// View" test, then fails the Back/Logout test, and the markers are redrawn.
			if(mode==1)
			{
				if(item.equals("Vehicle Type"))
				{
					optionsList.add("Truck");
					optionsList.add("Bike");
					optionsList.add("Car");
					optionsList.add("Taxi");
					optionsList.add("Jeep");
					popupWindowOptions = popupWindowOptions(optionsList);
					popupWindowOptions.showAsDropDown(v, -5, 0);
					// Switching to mode 2 after showing the type list sends the next selection to
					// the else branch, where it is saved as vehicle_type.
					mode=2;							// if Vehicle Type selected
				}
				if(item.equals("Terrain View"))
				{
					map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				}
				if(item.equals("Satellite View"))
				{
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				}
				if(item.equals("Hybrid View"))
				{
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				}
				if(item.equals("Normal View"))
				{
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
				else if(item.equals("Back")||item.equals("Logout"))
				{
					logout();
				}
				// Every mode-1 choice ends with a redraw of the current selection, including after
				// Back or Logout.
				uploadMap(myArray);
			}
			else if(mode==3)
			{
				mode=1;
			}
			else 
			{
				// The chosen type is committed to the shared preferences before the redraw, and
				// mode then returns to 1.
				prefsEditor.putString("vehicle_type",item);
				prefsEditor.commit();
				uploadMap(myArray);
				mode=1;
			}

		}catch(Exception e){}
	}

	/** Method for logout **/
	private void logout() 
	{
		try{
			// With a single vehicle, logout asks for confirmation. Yes turns off autologin and
			// dbinsert and opens LoginActivity. Otherwise the same path as the back button is
			// taken.
			if(myArray.size()==1&&data.getBoolean("single")){
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							clickOnce=0;
							//	Yes button clicked
							prefsEditor.putBoolean("autologin", false);
							prefsEditor.putBoolean("dbinsert", false);
							prefsEditor.commit();
							Intent intent=new Intent(AndroidMaps2.this,LoginActivity.class);
							startActivity(intent);
							finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							//	No button clicked
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do you want to logout ?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
			}
			else{
				onBackPressed();
				clickOnce=0;
				if(VehicleListActivity.showAllClicked){
					// Replaces the emptied list with a new instance, so code still holding the old
					// list keeps an empty one.
					Utility.vehicle_ids.clear();
					Utility.vehicle_ids=new ArrayList<String>();
					VehicleListActivity.showAllClicked=false;
				}
			}
		}catch(Exception e){}
	}


	/*		Adapter that shows each popup item as a white TextView
	 */ 
	private ArrayAdapter<String> optionsAdapter(String[] optionsArray) {		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, optionsArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Builds a new TextView on every call instead of reusing convertView; each row has
				// white 22-size text with 10-pixel padding.
				String text = getItem(position);

				// creat a new textView 
				TextView listItem = new TextView(AndroidMaps2.this);
				listItem.setText(text);
				// set the tag to the position, as we will need this onClick to determine which item we select 
				listItem.setTag(position);
				listItem.setTextSize(22);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);
				return listItem;
			}
		};

		return adapter;
	}

	/* Saving the UI status  */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try{
			// Keeps the shared selection statics across recreation. The keys must match the ones
			// read in onRestoreInstanceState.
			outState.putStringArrayList("ids", Utility.vehicle_ids);
			outState.putBoolean("singledata", Utility.SINGLE_DATA);
			outState.putBoolean("showll", VehicleListActivity.showAllClicked);
			outState.putBooleanArray("status", VehicleListAdapter.status_array);
		}catch(Exception e){}
		super.onSaveInstanceState(outState);
	}

	/* Restoring the UI saved status */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try{
			// Android calls this after onStart, so onCreate has already drawn the map using the
			// static values as they were before this restore.
			Utility.vehicle_ids=savedInstanceState.getStringArrayList("ids");
			Utility.SINGLE_DATA=savedInstanceState.getBoolean("singledata");
			VehicleListActivity.showAllClicked=savedInstanceState.getBoolean("showll");
			VehicleListAdapter.status_array=savedInstanceState.getBooleanArray("status");
		}catch(Exception e){}
	}
	/*  Handles back navigation  */
	@Override
	public void onBackPressed() 
	{
		try{
			clickOnce=0;
			// Leaving the map ends a "show all" selection, so the selected ids are emptied and the
			// flag is reset.
			if(VehicleListActivity.showAllClicked)
			{
				Utility.vehicle_ids.clear();
				VehicleListActivity.showAllClicked=false;

			}
			// In single-data mode, back asks whether to exit. Otherwise it reopens
			// VehicleListActivity with the original list, the commands and the stored credentials.
			if(Utility.SINGLE_DATA)
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							//	Yes button clicked
							finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							//	No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do you want to exit ?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
			}
			else
			{
				Intent intent=new Intent(context,VehicleListActivity.class);
				intent.putParcelableArrayListExtra("mylist", vehicleList);
				intent.putParcelableArrayListExtra("commands", commandist);
				intent.putExtra("username",myPrefs.getString("username", ""));
				intent.putExtra("password",myPrefs.getString("password", ""));
				startActivity(intent);
				finish();
			}
		}catch(Exception e){}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// If the "closed" preference is set, the app restarts from SplashActivity. Otherwise
			// the refresh that onPause stopped is queued again.
			if(myPrefs.getBoolean("closed", false))
			{
				Intent intent=new Intent(this,SplashActivity.class);
				startActivity(intent);
				finish();
			}
			else{
				locationHandler.sendEmptyMessage(0);
			}
		}catch(Exception e){}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes pending reloads so no polling happens while paused; a LoadMap already running
		// still finishes and redraws.
		locationHandler.removeMessages(0);
	}


	/* to get the Appropriate ICON */
	public int getIconId(String ignition, long timediff)
	{
		return Utility.getIconId(context, myPrefs, ignition, timediff);
	}

	private class LoadMap extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try{
				// Only the first load after clickOnce is reset shows a cancelable dialog.
				if(clickOnce==0)
				{
					pd = ProgressDialog.show(AndroidMaps2.this, "Loading....","", true,true);
					clickOnce++;
				}
			}catch(Exception e){}
		}
		@Override
		protected String doInBackground(String... params) 
		{
			try{
				// The username and password are URL-encoded before being added to the query. An
				// empty response leaves locationVector as it was.
				xml=ParseUtilities.getXML(Utility.API_CURRENT_LOCATION+ 
						URLEncoder.encode(username, "UTF-8")+ "&password="+ URLEncoder.encode(password, "UTF-8"),AndroidMaps2.this);
				if(!xml.equals(""))
					locationVector=ParseUtilities.getGeoPoint(xml);
			}
			catch(Exception e){}
			return "";
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try{
				// finish only schedules the close, so the rest of this method still runs on the
				// last known list.
				if(!Utility.isOnline(AndroidMaps2.this)){
					Toast.makeText(AndroidMaps2.this, "No Data",Toast.LENGTH_LONG).show();
					finish();
				}
				myArray=new ArrayList<LocationData>();
				// In show-all mode every fetched vehicle is drawn. Otherwise the list is filtered
				// against Utility.vehicle_ids exactly as in initvehicleLocations.
				if(VehicleListActivity.showAllClicked){
					geoPoint=new LatLng[locationVector.size()];
					for(int i=0;i<locationVector.size();i++)
					{
						LocationData locationData=locationVector.get(i);
						float lat=Float.valueOf(locationData.LATTITUDE);
						float lon=Float.valueOf(locationData.LONGITUDE);
						geoPoint[i]=new LatLng((int)(lat*1e6),(int)(lon*1e6));
						myArray.add(locationData);
					}
				}else{
					geoPoint=new LatLng[Utility.vehicle_ids.size()];
					System.out.println("kjdahdkashdkjadjkashd"+locationVector.size());
					for(int i=0;i<locationVector.size();i++)
					{
						LocationData locationData=locationVector.get(i);
						for(int j=0;j<Utility.vehicle_ids.size();j++)
						{
							if(locationData.vehiclename.equals(Utility.vehicle_ids.get(j)))
							{
								float lat=Float.valueOf(locationData.LATTITUDE);
								float lon=Float.valueOf(locationData.LONGITUDE);
								geoPoint[j]=new LatLng((int)(lat*1e6),(int)(lon*1e6));
								myArray.add(locationData);
							}
						}
					}
				}

				uploadMap(myArray);
			}catch(Exception e){}
			// Sits outside the try, so the loading dialog is closed even if parsing or drawing
			// threw.
			if(pd!=null&&pd.isShowing()){
				pd.cancel();
			}
		}
	}

	@Override
	public void finish() 
	{
		// The REQUEST_DATA result is set unless exactly one vehicle is drawn without the "single"
		// flag. Example: myArray of size 1 with single false sets no result.
		if(myArray.size()!=1||data.getBoolean("single"))
			setResult(Utility.REQUEST_DATA);
		if(vehicleList.size()==1&&data.getBoolean("single"))
			super.finish();
		else{
			locationHandler.removeMessages(0);
			super.finish();
		}
	}

	@Override
	protected void onDestroy() 
	{
		// Stops the refresh chain so the handler does not start LoadMap for a destroyed activity.
		locationHandler.removeMessages(0);

		super.onDestroy();
	}

	/*
	 Showing Address for the selected vehicle	
	 * */
	private class ShowAdress extends AsyncTask<String, String, String> 
	{
		/**
		 * This dialog is separate from the outer pd field. It cannot be cancelled, so the user
		 * waits until the lookup returns.
		 */
		ProgressDialog pd;
		LocationData locationData;
		String lat,lon;
		String message="",date,ignition,vehiclename,speed;
		public ShowAdress(String lat,String lon,String speed,String date,String ignition, String vehiclename) {
			this.lat=lat;
			this.lon=lon;
			this.speed=speed;
			this.date  = date;
			this.ignition  = ignition;
			this.vehiclename  = vehiclename;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(AndroidMaps2.this, "Fetching Data...","",false, false);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				System.out.println(":::::second"+lat+"::"+lon);
				// The result goes into the static address field, which onPostExecute reads back on
				// the UI thread.
				address = ParseUtilities.getAddress(lat, lon, AndroidMaps2.this);
				System.out.println(":::::second"+address);
			} catch (Exception e) {
				address = "";
				// doInBackground runs off the UI thread, so the alert is posted through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						Utility.Alert("No Internet", AndroidMaps2.this);
					}
				});
			}
			// message is still empty at this point; onPostExecute builds the text from the
			// constructor fields and address.
			return message;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			pd.cancel();
			try {
				if(address.equals("")){
					message="Name: "+vehiclename+"\n"+"Ignition Status:"+ignition+"\n"+
							"Speed :"+speed+"kmph"+"\n"+"Address:No data Available"+"\n"+"Date: "+date+"\n";
				}else{
					message="Name: "+vehiclename+"\n"+"Ignition Status:"+ignition+"\n"+
							"Speed :"+speed+"kmph"+"\n"+"Address:"+address+"\n"+"Date: "+date+"\n";
				}
				Utility.Alert(message, AndroidMaps2.this);
			} catch(Exception e){}
		}
	}

	/**
	 * Message 0 starts a LoadMap and then posts itself again after REFRESH. This repeats every 30
	 * seconds until removeMessages(0) is called.
	 */
	Handler locationHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				if(msg.what==0){
					LoadMap performBackgroundTask = new LoadMap();
					performBackgroundTask.execute();
					System.out.println(":::::::::::::::::::::::::::::::::::::::::::::::::::: (30*1000)");
					sendEmptyMessageDelayed(0,REFRESH);
				}
			}catch(Exception e){}
		}
	};
}
