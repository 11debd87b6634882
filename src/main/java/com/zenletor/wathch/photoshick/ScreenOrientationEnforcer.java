/*
 * Forces landscape while start is in effect by adding a zero-size overlay window that asks for
 * that orientation. It takes neither focus nor touches. start and stop must alternate, because the
 * same view is added and removed.
 */
package com.zenletor.wathch.photoshick;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the screen in landscape with an invisible overlay window while a player is full screen.
 */
public class ScreenOrientationEnforcer {

	private final View view;
	private final WindowManager windows;

	public ScreenOrientationEnforcer(Context context) {
		windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		view = new View(context);
	}

	public void start() {
		WindowManager.LayoutParams layout = new WindowManager.LayoutParams(0, 0,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSPARENT);
		// The orientation request lasts while this window is attached.
		layout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		windows.addView(view, layout);
	}

	public void stop() {
		windows.removeView(view);
	}
}
