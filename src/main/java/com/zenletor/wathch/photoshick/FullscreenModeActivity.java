package com.zenletor.wathch.photoshick;

import android.content.Intent;

/**
 * The same video list as popup mode; picking one plays it full screen.
 */
public class FullscreenModeActivity extends PopupModeActivity {

	/**
	 * Plays full screen instead of floating, and passes fullscreenmode on for the player's Popup
	 * button.
	 */
	@Override
	protected void play() {
		Intent in = new Intent(this, FullscreenPlayer.class);
		in.putExtra("fullscreenmode", getIntent().getStringExtra("fullscreenmode"));
		startActivity(in);
	}
}
