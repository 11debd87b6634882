package com.zenletor.wathch.photoshick;

public class Utilities {

	/**
	 * Milliseconds to a timer: m:ss, or h:mm:ss from an hour up.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		// Truncated to whole seconds: 3,725,400 ms gives 1:02:05, and 65,000 gives 1:05.
		long seconds = milliseconds / 1000;
		long hours = seconds / 3600;
		long minutes = seconds / 60 % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format("%d:%02d", minutes, seconds % 60);
	}

	/**
	 * The percent of the video played.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		// Multiplied before dividing so the integer division keeps the percent: 30,000 of 120,000
		// gives 25.
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * The position in milliseconds at a percent of the video.
	 */
	public int progressToTimer(int progress, int totalDuration) {
		// Widened to long so progress times duration can't overflow int: 25 of 120,000 gives
		// 30,000.
		return (int) ((long) progress * totalDuration / 100);
	}
}
