/*
 * Login screen that prefills saved credentials from the "myPrefs" shared preferences, checks both
 * fields, stores them, and then either runs a LoadMap task when online or asks LoadMap to offer
 * offline mode. init must run after setContentView, because it looks up the views and creates
 * prefsEditor, which onBackPressed and the click handlers use. A "closed" flag written on back
 * press is read in onResume to send the user back through SplashActivity. The task's progress
 * dialog is hidden in onStop and shown again in onResume while the task is still RUNNING.
 */
package com.obvolor.mahindra.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.ParseUtilities.ParcelabelData;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.Utilities.Utility;

import java.util.ArrayList;

public class LoginActivity extends Activity {

	public static String speed = "";
	public static String address = "";
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	Cursor c;
	LocationData locationData;
	ArrayList<LocationData> locationVector;
	ArrayList<ParcelabelData> parcelabelDatas = new ArrayList<ParcelabelData>();
	String userName = "";
	String password = "";
	ProgressDialog pd;
	/**
	 * Only the online login path assigns this, so it stays null until then; onStop and onResume
	 * use it to reach the task's progress dialog.
	 */
	LoadMap loadMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.login);
		ImageView buttonhep = (ImageView)findViewById(R.id.helpme);		
		buttonhep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				if (Utility.isOnline(LoginActivity.this)) {
					openHelpDoc("https://help.example/login-guide");
				} else
					Utility.Alert("No Internet", LoginActivity.this);
			}
		});
		// Called after setContentView so findViewById can resolve the fields, button and checkbox.
		init();

	}
	private void openHelpDoc(String url) {

		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		startActivity(Intent.createChooser(browserIntent, "Chose browser"));
	}
	
	@Override
	public void onBackPressed() {
		// Committed before the process exits; SplashActivity resets it to false, and onResume
		// reads it to restart from the splash screen.
		prefsEditor.putBoolean("closed", true);
		prefsEditor.commit();
		finish();
		System.exit(0);
		
	}
	 

	public void init() {
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		final EditText userField = (EditText) findViewById(R.id.useredit);
		final EditText passEdit = (EditText) findViewById(R.id.passedit);

		if (myPrefs != null) {
			userField.setText(myPrefs.getString("username", ""));
			passEdit.setText(myPrefs.getString("password", ""));
		}
		final Button login = (Button) findViewById(R.id.logmein);
			login.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					userName = userField.getText().toString();
					password = passEdit.getText().toString();
					// Username is checked first, so with both fields empty only "Enter Username"
					// is shown.
					if (userField.getText().toString().equals("")) {
						Utility.Alert("Enter Username", LoginActivity.this);
					} else if (passEdit.getText().toString().equals("")) {
						Utility.Alert("Enter Password", LoginActivity.this);
					} else {

						// Credentials are saved before the connectivity check, so both paths, and
						// SplashActivity's autologin, read the values just typed.
						prefsEditor.putString("username", userName);
						prefsEditor.putString("password", password);
						prefsEditor.commit();

						if (Utility.isOnline(LoginActivity.this)) {

							loadMap = new LoadMap(LoginActivity.this,
									userName, password, LoginActivity.this);
							loadMap.execute("");
						} else{
							// This offline instance is not stored in loadMap, so onStop and
							// onResume never touch its dialog.
							new LoadMap(LoginActivity.this, userName,
									password, LoginActivity.this)
									.callOfflineMode("No Internet available. Do you wish to switch to offline mode?");
						}

					}
				}
			});

		final CheckBox auto = (CheckBox) findViewById(R.id.autologin);
		auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// SplashActivity reads this flag, together with a non-empty saved username, to
				// decide whether to log in without showing this screen.
				prefsEditor.putBoolean("autologin", isChecked);
				prefsEditor.commit();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the progress dialog while the activity is hidden; onResume shows it again if the
		// task is still running.
		if(loadMap!=null){
			if(loadMap.pd.isShowing())
				loadMap.pd.cancel();
		}
	}
	
	@Override
	protected void onResume() {
		// myPrefs is set in init during onCreate, so it exists here. A true flag means a back
		// press closed the app, so control restarts at SplashActivity, which clears the flag.
		boolean hasClosed=myPrefs.getBoolean("closed", false); 
		if(hasClosed)
		{
			Intent i = new Intent(LoginActivity.this,SplashActivity.class);
			startActivity(i);
			finish();
		}
		else if (loadMap != null && loadMap.getStatus() == AsyncTask.Status.RUNNING)
			loadMap.pd.show();
			
		super.onResume();
	} 

}
