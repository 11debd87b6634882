/*
 * Tests the home screen's exit path and its ad policy page against the feed started by
 * TestSupport.startFeed. Pressing back on home finishes it and starts ExitListActivity, which
 * loads its list from AppHelper.exit_list_url in the background. For that reason the tests wait
 * for the adapter or for background tasks to finish before checking it. One test points that
 * static URL at a port with no listener, and tearDown restores it.
 */
package com.zenletor.wathch.photoshick.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenletor.wathch.photoshick.HomeActivity;
import com.zenletor.wathch.photoshick.R;
import com.zenletor.wathch.photoshick.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExitListActivityTest {

	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		TestSupport.startFeed();
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	@After
	public void tearDown() {
		// exit_list_url is static, so a change made in one test would otherwise carry over into
		// the tests that follow.
		AppHelper.exit_list_url = AppHelper.feed_server + "exit_list.json";
	}

	/**
	 * Checks that back finishes home, then builds the ExitListActivity from the intent home
	 * started.
	 */
	ExitListActivity backOnHome() {
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent exit = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
	}

	@Test
	public void footerOpensTheAdPolicyAndBackReturnsHome() {
		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		Intent policy = shadowOf(home).getNextStartedActivity();
		ActivityController<ADPolicyActivity> screen = Robolectric.buildActivity(ADPolicyActivity.class, policy).setup();
		// The policy text is read from the first child of the activity's content view.
		TextView text = (TextView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.get().getString(R.string.ad_policy), text.getText().toString());
		screen.get().onBackPressed();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void backOnHomeListsTheMakersOtherAppsAndOpensTheirStorePages() throws Exception {
		final ExitListActivity exit = backOnHome();
		final ListView apps = (ListView) exit.findViewById(R.id.exit_list);
		// The list fills only after the feed has loaded, so the test waits for a non-empty adapter
		// before checking that it holds exactly two apps.
		TestSupport.waitFor(() -> apps.getAdapter().getCount() > 0);
		assertEquals(2, apps.getAdapter().getCount());
		assertEquals("Photo Frames", exit.exit_list_adapter.getItem(0).optString("app_name"));
		assertEquals("Music Player", exit.exit_list_adapter.getItem(1).optString("app_name"));

		// Clicking position 1 opens a VIEW intent for the second app's store page, built from that
		// app's id.
		apps.performItemClick(null, 1, 1);
		Intent store = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.zenletor.musicplayer", store.getDataString());

		// The "no" button returns to HomeActivity and finishes the exit screen.
		exit.findViewById(R.id.exit_btn_no).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void withTheFeedDownTheListIsEmptyAndExitCloses() throws Exception {
		// Port 0 gives a free port, and the socket is closed when the block ends, so the URL
		// points at a port where connecting should fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			AppHelper.exit_list_url = "http://127.0.0.1:" + closed.getLocalPort() + "/exit_list.json";
		}
		ExitListActivity exit = backOnHome();
		// Waits for the failed load to finish, so the empty count reflects its result rather than
		// a load that has not yet run.
		TestSupport.finishBackgroundTasks();
		assertEquals(0, exit.exit_list_adapter.getCount());
		exit.findViewById(R.id.exit_btn_yes).performClick();
		assertTrue(exit.isFinishing());
	}
}
