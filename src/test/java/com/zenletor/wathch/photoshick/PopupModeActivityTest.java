/*
 * Covers popup mode: the scan and its order, the empty view, the rotation through four player
 * services with a cap and reuse of a closed slot, and a refused overlay window. pick taps a row
 * and runs the service it started. windows lists what the window manager holds, so counts are
 * measured against the screen's own windows.
 */
package com.zenletor.wathch.photoshick;

import static com.zenletor.wathch.photoshick.TestSupport.lastWindow;
import static com.zenletor.wathch.photoshick.TestSupport.pick;
import static com.zenletor.wathch.photoshick.TestSupport.video;
import static com.zenletor.wathch.photoshick.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.ListAdapter;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class PopupModeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	/**
	 * The popupmode extra becomes the mode handed to each player.
	 */
	static PopupModeActivity openList() {
		return Robolectric.buildActivity(PopupModeActivity.class,
				new Intent().putExtra("popupmode", "popup")).setup().get();
	}

	@Test
	public void listsTheVideosAndPlaysThePickedOneInAFloatingWindow() throws Exception {
		video("Movies/b.mp4");
		String clip = video("DCIM/Camera/a.3gp");
		// Not a video by extension, so it must not appear.
		video("Download/notes.txt");
		PopupModeActivity list = openList();

		ListAdapter names = ((ListView) list.findViewById(R.id.video_list)).getAdapter();
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < names.getCount(); i++) {
			shown.add(names.getItem(i));
		}
		// Sorted by path: DCIM comes before Movies, whatever the order the files were made in.
		assertEquals(Arrays.asList("a.3gp", "b.mp4"), shown);

		Service player = pick(list, 0);
		assertEquals(VideoService1.class, player.getClass());
		ShadowVideoView video = shadowOf((Vodview) lastWindow().findViewById(R.id.vodView1));
		assertEquals(clip, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// One popup is counted as open.
		assertEquals(1, PopupModeActivity.counter);
	}

	@Test
	public void saysSoWhenThereIsNoVideo() {
		PopupModeActivity list = openList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_video).getVisibility());
	}

	@Test
	public void playersOpenInTurnUpToFourAndAClosedOneIsReused() throws Exception {
		video("a.mp4");
		PopupModeActivity list = openList();
		// The list screen's own windows, taken as the baseline for the counts below.
		int screen = windows().size();
		assertEquals(VideoService1.class, pick(list, 0).getClass());
		assertEquals(VideoService2.class, pick(list, 0).getClass());
		View second = lastWindow();
		assertEquals(VideoService3.class, pick(list, 0).getClass());
		assertEquals(VideoService4.class, pick(list, 0).getClass());
		assertEquals(screen + 4, windows().size());

		// The fifth pick starts no service and shows the limit toast.
		assertNull(pick(list, 0));
		assertEquals("No more popups can open", ShadowToast.getTextOfLatestToast());

		// Closing the second player's window frees its place.
		second.findViewById(R.id.cros).performClick();
		assertEquals(screen + 3, windows().size());
		// The freed slot is used again rather than the next unused one.
		assertEquals(VideoService2.class, pick(list, 0).getClass());
	}

	@Test
	@Config(shadows = RefusedFloatingWindows.class)
	public void aFloatingWindowThatAndroidRefusesSaysSoAndFreesItsPlace() throws Exception {
		video("a.mp4");
		PopupModeActivity list = openList();
		for (int player = 1; player <= 4; player++) {
			// Setting the flags by hand reaches each service in turn; with all three false the
			// choice falls to VideoService4.
			PopupModeActivity.servic1 = player == 1;
			PopupModeActivity.servic2 = player == 2;
			PopupModeActivity.servic3 = player == 3;
			Service refused = pick(list, 0);
			assertEquals("VideoService" + player, refused.getClass().getSimpleName());
			// Each refused player stops itself, tells the user, and takes back its count, so
			// counter stays at 0.
			assertTrue(shadowOf(refused).isStoppedBySelf());
			assertEquals("The popup window can't open", ShadowToast.getTextOfLatestToast());
			assertEquals(0, PopupModeActivity.counter);
		}
	}

	/** Android without the overlay permission: it refuses the TYPE_PHONE windows. */
	@Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
	public static class RefusedFloatingWindows extends ShadowWindowManagerImpl {
		/**
		 * Only TYPE_PHONE windows are refused; any other type attaches as usual.
		 */
		@Implementation
		@Override
		public void addView(View view, ViewGroup.LayoutParams params) {
			if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_PHONE) {
				throw new WindowManager.BadTokenException("permission denied for window type 2002");
			}
			super.addView(view, params);
		}
	}
}
