package com.zenletor.wathch.photoshick;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import com.zenletor.wathch.photoshick.exit.AppHelper;

/**
 * Plays the chosen video full screen; its Popup button hands it to a floating player.
 */
public class FullscreenPlayer extends Activity {

	// What the floating players read when they take the video over
	public static String url;
	public static Vodview video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_player);

		// AppHelper.videourl must already hold the pick; PopupModeActivity.onItemClick sets it
		// before play.
		url = AppHelper.videourl;
		video = (Vodview) findViewById(R.id.fullscreen_video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(url));
		video.start();

		findViewById(R.id.popup_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paused first so that only the floating player goes on playing.
				video.pause();
				// Finishes only when a popup started; if openPopup refuses, it shows a toast and
				// this screen stays, paused.
				if (PopupModeActivity.openPopup(FullscreenPlayer.this, getIntent().getStringExtra("fullscreenmode"))) {
					finish();
				}
			}
		});
	}
}
