/*
 * Checks the splash's hand-over to login: the splash starts LoginActivity and finishes itself, and
 * while stopped it starts nothing.
 */
package com.obvolor.mahindra.UI;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppCase {
	@Test
	public void launcherHandsOverToTheLogin() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		SplashActivity splash = start(SplashActivity.class, launch);
		// Both must hold: the login intent is fired and the splash is finishing.
		waitFor(() -> nextStarted() != null && splash.isFinishing());
		LoginActivity login = follow();
		assertTrue(texts(login.findViewById(R.id.logmein).getRootView()).contains("Login"));
	}

	@Test
	public void leavingTheSplashStopsItsHandOverUntilItShowsAgain() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.pause().stop();
		// After 2.5 seconds stopped and an idle main looper, no screen has started; resuming lets
		// the hand-over run again.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		splash.restart().resume();
		waitFor(() -> nextStarted() != null);
	}
}
