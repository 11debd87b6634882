/*
 * Checks that both switches start at their defaults and keep their new values across a fresh
 * start. It then checks that turning multiple popups off blocks a second popup and that turning it
 * on lifts that block at once.
 */
package com.zenletor.wathch.photoshick;

import static com.zenletor.wathch.photoshick.TestSupport.pick;
import static com.zenletor.wathch.photoshick.TestSupport.video;
import static com.zenletor.wathch.photoshick.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
	}

	/**
	 * Reads a check box from the settings screen by id.
	 */
	static CheckBox box(SettingActivity screen, int id) {
		return (CheckBox) screen.findViewById(id);
	}

	@Test
	public void switchesAreKeptAndMultiplePopupsOffRefusesASecondPopup() throws Exception {
		SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
		// Defaults: multiple popups on, logging off.
		assertTrue(box(screen, R.id.multiple_popup).isChecked());
		assertFalse(box(screen, R.id.log).isChecked());
		box(screen, R.id.multiple_popup).performClick();
		box(screen, R.id.log).performClick();

		// the app starts again: a new AppSetting reads the switches back
		TestSupport.freshStart();
		screen = Robolectric.setupActivity(SettingActivity.class);
		assertFalse(box(screen, R.id.multiple_popup).isChecked());
		assertTrue(box(screen, R.id.log).isChecked());

		video("a.mp4");
		PopupModeActivity list = PopupModeActivityTest.openList();
		// The first popup opens whatever the setting is.
		assertNotNull(pick(list, 0));
		int open = windows().size();
		assertNull(pick(list, 0));
		assertEquals("Multiple popups are off in Settings", ShadowToast.getTextOfLatestToast());
		// A refused popup adds no window.
		assertEquals(open, windows().size());

		// The switch is read at each openPopup call, so turning it back on lets the next pick open
		// the second player.
		box(screen, R.id.multiple_popup).performClick();
		assertEquals(VideoService2.class, pick(list, 0).getClass());
	}
}
