/*
 * Lets a caller pin the view's size; until both sides are positive, VideoView measures itself as
 * usual.
 */
package com.zenletor.wathch.photoshick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that measures to a fixed size once one is set.
 */
public class Vodview extends VideoView {

	private int fixed_width;
	private int fixed_height;

	public Vodview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFixedVideoSize(int width, int height) {
		fixed_width = width;
		fixed_height = height;
		// The surface buffer gets the same size, and requestLayout makes onMeasure run again with
		// the new values.
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero or negative width or height falls back to the parent's measuring.
		if (fixed_width > 0 && fixed_height > 0) {
			setMeasuredDimension(fixed_width, fixed_height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
