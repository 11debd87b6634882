package com.zenletor.wathch.photoshick;

/**
 * A video file found on the device.
 */
public class VideoItem {

	/**
	 * Absolute path; it is played as a URI and listed by file name.
	 */
	public String path;
}
