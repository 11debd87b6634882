package com.zenletor.wathch.photoshick;

import static com.zenletor.wathch.photoshick.HomeActivityTest.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Starts the app as Android does, with Robolectric for the device: launches the manifest's launcher
 * activity with the promo feed's replacement up, and prints what the home screen shows.
 * Run it by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startFeed();
		Context app = RuntimeEnvironment.getApplication();
		// The launcher activity comes from the manifest rather than a class name here, so this
		// follows any change to it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The feeds load in the background; printing waits until the second promoted app shows.
		TestSupport.waitFor(() -> home.findViewById(R.id.homestatic_app_layout_2).getVisibility() == View.VISIBLE);

		System.out.println("Started " + launch.getComponent().getShortClassName() + ", the home screen shows:");
		// The three buttons' labels, in screen order.
		for (int id : new int[] { R.id.popup_firstscreenbtn, R.id.fullscreen_fistscreen, R.id.setting }) {
			System.out.println("  [" + text(home, id) + "]");
		}
		System.out.println("  " + text(home, R.id.homestatic_lbl_header) + ": " + text(home, R.id.homestatic_txt_app_name_1)
				+ " | " + text(home, R.id.homestatic_txt_app_name_2));
		System.out.println("  " + text(home, R.id.homestatic_lbl_footer));
		// The ad view itself is not read; only its place is printed.
		System.out.println("  (ad banner)");
	}
}
