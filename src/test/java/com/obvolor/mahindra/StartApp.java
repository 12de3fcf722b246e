/*
 * Opens the launch intent's screen and follows each screen the splash starts, until a non-splash
 * screen shows or the splash shows an alert instead, then prints that screen's visible texts and
 * any alert message.
 */
package com.obvolor.mahindra;

import android.app.Activity;
import android.content.Intent;

import com.obvolor.mahindra.UI.SplashActivity;

import org.junit.Test;

/**
 * Starts the app as a launcher would and prints the screen it shows once the splash has handed
 * over. Not one of the tests: run it with the README's start command.
 */
public class StartApp extends AppCase {
	@Test
	public void start() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity screen = open(launch);
		while (screen instanceof SplashActivity) {
			waitFor(() -> nextStarted() != null || alert() != null);
			// With no started screen, the wait ended on an alert, so the splash itself is printed.
			if (nextStarted() == null)
				break;
			screen = follow();
		}
		System.out.println("== Screen: " + screen.getClass().getSimpleName());
		for (String text : texts(screen.getWindow().getDecorView()))
			System.out.println("   " + text);
		if (alert() != null)
			System.out.println("== Alert: " + org.robolectric.Shadows.shadowOf(alert()).getMessage());
	}

}
