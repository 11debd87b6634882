/*
 * Stand-in for the ad service's banner view (Google Mobile Ads is not rebuilt here):
 * an empty view that takes an ad request and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, unlike the real AdView, which requests an ad to show.
	 */
	public void loadAd(AdRequest request) {
	}
}
