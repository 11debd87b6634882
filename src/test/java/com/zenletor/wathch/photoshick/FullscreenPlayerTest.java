/*
 * Drives the full-screen path end to end: list, picked video, full-screen playback, then the Popup
 * button. It checks that the floating player gets the same video, mode and position. freshStart
 * resets the shared statics first, so the first free player is VideoService1.
 */
package com.zenletor.wathch.photoshick;

import static com.zenletor.wathch.photoshick.TestSupport.lastWindow;
import static com.zenletor.wathch.photoshick.TestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class FullscreenPlayerTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	@Test
	public void playsThePickedVideoFullScreenAndPopupHandsItToAFloatingPlayer() throws Exception {
		video("a.mp4");
		// Row 1 is b.mp4, because the scan sorts a.mp4 first.
		String picked = video("b.mp4");
		FullscreenModeActivity list = Robolectric.buildActivity(FullscreenModeActivity.class,
				new Intent().putExtra("fullscreenmode", "fullscreen")).setup().get();
		((ListView) list.findViewById(R.id.video_list)).performItemClick(null, 1, 1);

		// Full-screen mode starts an activity, not a service as popup mode does.
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(FullscreenPlayer.class.getName(), play.getComponent().getClassName());
		FullscreenPlayer player = Robolectric.buildActivity(FullscreenPlayer.class, play).setup().get();
		ShadowVideoView full = shadowOf(FullscreenPlayer.video);
		assertEquals(picked, full.getVideoURIString());
		assertEquals(ShadowVideoView.START, full.getCurrentVideoState());

		// A position the floating player must resume from, which the later assertion checks as
		// 30000.
		FullscreenPlayer.video.seekTo(30000);
		player.findViewById(R.id.popup_btn).performClick();
		// openPopup returned true, so the full-screen player closed itself.
		assertTrue(player.isFinishing());
		Intent popup = shadowOf(player).getNextStartedService();
		// The mode passed on is the fullscreenmode extra that reached the player.
		assertEquals("fullscreen", popup.getStringExtra("mode"));
		assertEquals(VideoService1.class, TestSupport.startPlayer(popup).getClass());
		Vodview floating = (Vodview) lastWindow().findViewById(R.id.vodView1);
		assertEquals(picked, shadowOf(floating).getVideoURIString());
		assertEquals(30000, floating.getCurrentPosition());
		assertEquals(ShadowVideoView.START, shadowOf(floating).getCurrentVideoState());
	}
}
