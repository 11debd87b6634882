/*
 * Checks Utilities' conversions between milliseconds, the text timer and seek-bar percent,
 * including negative or zero input.
 */
package com.zenletor.wathch.photoshick;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

	Utilities utils = new Utilities();

	@Test
	public void timerShowsHoursOnlyFromAnHourUp() {
		assertEquals("0:00", utils.milliSecondsToTimer(-1));
		// 65999 ms is 65 whole seconds, so the extra 999 ms are dropped and the result is 1:05;
		// hours appear only from 3600000 ms up, as in 3725000 giving 1:02:05.
		assertEquals("1:05", utils.milliSecondsToTimer(65999));
		assertEquals("59:59", utils.milliSecondsToTimer(3599000));
		assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
	}

	@Test
	public void percentAndPositionConvertBothWays() {
		assertEquals(50, utils.getProgressPercentage(45000, 90000));
		assertEquals(0, utils.getProgressPercentage(0, -1));
		assertEquals(22500, utils.progressToTimer(25, 90000));
		assertEquals(7200000, utils.progressToTimer(100, 7200000));
	}
}
