package com.zenletor.wathch.photoshick.exit;

import java.util.ArrayList;

import com.zenletor.wathch.photoshick.VideoItem;

public class AppHelper {

	// The promo feed's server: its replacement (stubs/feed) runs on this machine
	public static String feed_server = "http://127.0.0.1:8765/";

	/**
	 * Built once from feed_server when the class loads; changing feed_server later leaves these as
	 * they were.
	 */
	public static String home_static_left_url = feed_server + "home_left.json";
	public static String home_static_right_url = feed_server + "home_right.json";
	public static String exit_list_url = feed_server + "exit_list.json";

	public static String roboto_font_path = "fonts/Roboto-Regular.ttf";

	// The videos found on the device and the one picked to play
	public static ArrayList<VideoItem> original_array_videos = new ArrayList<VideoItem>();
	/**
	 * Set on each pick; the players read it from here.
	 */
	public static String videourl;
}
