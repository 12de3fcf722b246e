package com.obvolor.mahindra.UI;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvolor.mahindra.AppCase;
import com.obvolor.mahindra.R;

import org.junit.Test;

public class StartTest extends AppCase {
	@Test
	public void launcherHandsOverToTheLogin() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		SplashActivity splash = start(SplashActivity.class, launch);
		waitFor(() -> nextStarted() != null && splash.isFinishing());
		LoginActivity login = follow();
		assertTrue(texts(login.findViewById(R.id.logmein).getRootView()).contains("Login"));
	}
}
