/*
 * Checks the home screen against a local HTTP server that serves the promo feeds, and with the
 * feeds unreachable. The first test reads one app from each feed, then opens and declines the
 * store confirmation. The second test points both feed URLs at a closed port, checks that the
 * promo area hides, and checks that the buttons still open the two modes and settings.
 */
package com.zenletor.wathch.photoshick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenletor.wathch.photoshick.exit.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		// Starts the local server only when nothing already listens there, so later tests reuse
		// it.
		TestSupport.startFeed();
		if (ImageLoader.getInstance().isInited()) {
			// Drops the image loader so no cache or setup carries over from an earlier test.
			ImageLoader.getInstance().destroy();
		}
	}

	@After
	public void tearDown() {
		// The second test overwrites these statics; without this, later tests in the same run
		// would fetch from a dead port.
		AppHelper.home_static_left_url = AppHelper.feed_server + "home_left.json";
		AppHelper.home_static_right_url = AppHelper.feed_server + "home_right.json";
	}

	@Test
	public void homePromotesAnAppFromEachFeedAndOpensItsStorePage() throws Exception {
		final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// The feeds load in the background, so the test polls until the second slot is shown.
		TestSupport.waitFor(() -> home.findViewById(R.id.homestatic_app_layout_2).getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		// this app's own package, listed in both feeds, is skipped
		assertEquals(1, home.array_home_static_left.size());
		assertEquals(1, home.array_home_static_right.size());
		assertEquals("Photo Frames", text(home, R.id.homestatic_txt_app_name_1));
		assertEquals("Music Player", text(home, R.id.homestatic_txt_app_name_2));
		// the feed's 72x72 icons replace the loading placeholder
		TestSupport.waitFor(() -> ((ImageView) home.findViewById(R.id.homestatic_img_icon_1)).getDrawable().getIntrinsicWidth() == 72
				&& ((ImageView) home.findViewById(R.id.homestatic_img_icon_2)).getDrawable().getIntrinsicWidth() == 72);

		// A tap asks first; the header and message name the app.
		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Photo Frames", text(dialog.findViewById(R.id.dialog_clear_txt_header)));
		assertEquals("Are you sure you want to open Photo Frames in Play Store?",
				text(dialog.findViewById(R.id.dialog_clear_txt_message)));
		// Yes starts a view intent for the app's store page and dismisses the dialog.
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.zenletor.photoframes", store.getDataString());
		assertFalse(dialog.isShowing());

		home.findViewById(R.id.homestatic_app_layout_2).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Music Player", text(dialog.findViewById(R.id.dialog_clear_txt_header)));
		// No dismisses without starting anything.
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void buttonsOpenTheModesAndSettingsWhileTheFeedIsDown() throws Exception {
		// Port 0 gets a free port, and the socket closes when the block ends, so connections there
		// are refused at once.
		try (ServerSocket closed = new ServerSocket(0)) {
			AppHelper.home_static_left_url = "http://127.0.0.1:" + closed.getLocalPort() + "/home_left.json";
			AppHelper.home_static_right_url = "http://127.0.0.1:" + closed.getLocalPort() + "/home_right.json";
		}
		final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Lets the failed fetches finish and deliver their results before the visibility check.
		TestSupport.finishBackgroundTasks();
		assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());

		home.findViewById(R.id.popup_firstscreenbtn).performClick();
		Intent popup = shadowOf(home).getNextStartedActivity();
		assertEquals(PopupModeActivity.class.getName(), popup.getComponent().getClassName());
		// Each mode button sends its own extra, which the mode screens pass to the player as the
		// mode.
		assertEquals("popup", popup.getStringExtra("popupmode"));

		home.findViewById(R.id.fullscreen_fistscreen).performClick();
		Intent fullscreen = shadowOf(home).getNextStartedActivity();
		assertEquals(FullscreenModeActivity.class.getName(), fullscreen.getComponent().getClassName());
		assertEquals("fullscreen", fullscreen.getStringExtra("fullscreenmode"));

		home.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Shared text readers; StartApp uses them too.
	 */
	static String text(android.app.Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
