/*
 * Lists the video files, matched by extension, under external storage and starts a floating player
 * service for the one tapped. onCreate fills the shared AppHelper.original_array_videos by a
 * recursive scan and shows the file names in that same order, so a list position indexes the array
 * directly. onItemClick stores the picked path in AppHelper.videourl, which the players read, then
 * calls play. openPopup decides whether another popup may open, picks the service class from the
 * servic flags and counts it in counter. These statics are also used by FullscreenPlayer and the
 * services, so they outlive this screen.
 */
package com.zenletor.wathch.photoshick;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenletor.wathch.photoshick.exit.AppHelper;

/**
 * The videos on the device; picking one plays it in the next free floating player.
 */
public class PopupModeActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * List position of the last video picked, set on each tap.
	 */
	public static int currentpos;

	// The next player to open: VideoService1 while servic1, else 2 while servic2, else 3 while servic3, else 4
	public static boolean servic1 = true, servic2, servic3;

	public static int flag_check_popup1, flag_check_popup2, flag_check_popup3, flag_check_popup4;

	// The popups open
	public static int counter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);

		// The list is static and survives this activity, so it is emptied first; without this,
		// reopening the screen would append every video a second time.
		AppHelper.original_array_videos.clear();
		searchVideos(Environment.getExternalStorageDirectory());
		ArrayList<String> names = new ArrayList<String>();
		for (VideoItem item : AppHelper.original_array_videos) {
			// Only the file name is shown, but the entry at the same index keeps the full path.
			names.add(new File(item.path).getName());
		}

		ListView video_list = (ListView) findViewById(R.id.video_list);
		// With no matching file the adapter is empty and the no_video view is shown instead.
		video_list.setEmptyView(findViewById(R.id.no_video));
		video_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		video_list.setOnItemClickListener(this);
	}

	/**
	 * Depth-first walk; a folder's subfolders are descended where they sort among its files.
	 */
	private void searchVideos(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for an unreadable folder or a non-folder, which just ends that
		// branch.
		if (files == null) {
			return;
		}
		// File order compares whole paths, so a tree of DCIM/Camera/a.3gp, Download/notes.txt and
		// Movies/b.mp4 yields a.3gp then b.mp4, and notes.txt is dropped by the extension test.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				searchVideos(file);
			} else if (file.getName().toLowerCase().matches(".*\\.(mp4|m4v|3gp|mkv|webm|avi|flv|wmv|mov)")) {
				VideoItem item = new VideoItem();
				item.path = file.getAbsolutePath();
				AppHelper.original_array_videos.add(item);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Valid because names and original_array_videos were built in one loop with the same
		// order.
		AppHelper.videourl = AppHelper.original_array_videos.get(position).path;
		currentpos = position;
		play();
	}

	/**
	 * Overridden by FullscreenModeActivity to open the full-screen player instead; here the
	 * intent's popupmode extra becomes the service's mode.
	 */
	protected void play() {
		openPopup(this, getIntent().getStringExtra("popupmode"));
	}

	/**
	 * Starts the next free floating player with its mode; false when no more can open.
	 */
	public static boolean openPopup(Context context, String mode) {
		// At most four popups; the fifth request only shows a toast.
		if (counter >= 4) {
			Toast.makeText(context, "No more popups can open", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The first popup always opens; any later one needs the multiple-view setting on.
		if (counter > 0 && !AppSetting.getSettings(context).getMultipleView()) {
			Toast.makeText(context, "Multiple popups are off in Settings", Toast.LENGTH_SHORT).show();
			return false;
		}
		Class<?> player = servic1 ? VideoService1.class : servic2 ? VideoService2.class
				: servic3 ? VideoService3.class : VideoService4.class;
		// Counted as open as soon as it is requested, before the service has run.
		counter++;
		Intent in = new Intent(context, player);
		in.putExtra("mode", mode);
		context.startService(in);
		return true;
	}
}
