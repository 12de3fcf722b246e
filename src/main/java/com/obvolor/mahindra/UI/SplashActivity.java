/*
 * Splash screen: clears the "closed" flag, then a thread started in onStart waits two seconds. It
 * then opens LoginActivity, or, when autologin is on and a username is saved, posts to mHandler,
 * which runs LoadMap with the saved credentials. onStop interrupts the thread, and an interrupt
 * during the wait makes it return without navigating.
 */
package com.obvolor.mahindra.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvolor.mahindra.R;
import com.obvolor.mahindra.Utilities.Utility;

public class SplashActivity extends Activity {
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	LoadMap loadMap;
	TP_Thread tpthread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		Log.i(" ::::::::::::::::::::::::::::::::::::::: ",
				myPrefs.getString("username", ""));
		System.out.println("::::::::::::::::::::::::::::::::::::::: "
				+ myPrefs.getString("username", ""));
	 
	
		// Reset here so that LoginActivity.onResume does not send the user straight back to this
		// screen.
		prefsEditor.putBoolean("closed", false);
		prefsEditor.commit();  
	}

	@Override
 	protected void onStart() {
		super.onStart();
		// A new thread is made on each start because a finished Thread cannot be started again.
		tpthread = new TP_Thread();
		tpthread.start();
	}

	@Override
	protected void onStop() {
		   super.onStop();	 
		   tpthread.interrupt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

   private class TP_Thread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				// Interrupted by onStop, so the hidden splash screen does not move on.
				return;
			}

			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			if (myPrefs.getBoolean("autologin", false)
					&& myPrefs.getString("username", "").length() > 0) {
				// Hops to the UI thread and then through mHandler, so LoadMap is created and run
				// on the main thread; the message carries no data.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						mHandler.sendMessage(msg);
					}
				});
				
			} else { 
				startActivity(intent);
				finish();

			}

		}
	}

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there. Any
	 * exception while creating or starting LoadMap shows a "No Internet" alert.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				 
				loadMap = new LoadMap(SplashActivity.this,
						myPrefs.getString("username", ""),
						myPrefs.getString("password", ""), SplashActivity.this);
				if (Utility.isOnline(SplashActivity.this))
					loadMap.execute("");
				else
					loadMap.callOfflineMode("No Internet available. Do you wish to switch to offline mode?");

			} catch (Exception e) {
				Utility.Alert("No Internet", SplashActivity.this);
			} 
		}
	};

}
