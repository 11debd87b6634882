/*
 * Restarts each player whose static flag holds its first marker value, then closes with no screen.
 */
package com.zenletor.wathch.photoshick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from the notification of a minimised player: brings each minimised player back.
 */
public class StartService extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (VideoService1.start_service1 == 100) {
			// The flag is moved to its second value before the start, so a later pass through this
			// activity finds it changed and skips that player.
			VideoService1.start_service1 = 200;
			startService(new Intent(this, VideoService1.class));
		}
		if (VideoService2.start_service2 == 300) {
			VideoService2.start_service2 = 400;
			startService(new Intent(this, VideoService2.class));
		}
		if (VideoService3.start_service3 == 500) {
			VideoService3.start_service3 = 600;
			startService(new Intent(this, VideoService3.class));
		}
		if (VideoService4.start_service4 == 1000) {
			VideoService4.start_service4 = 2000;
			startService(new Intent(this, VideoService4.class));
		}
		// Nothing is shown; the activity only fires the starts.
		finish();
	}
}
