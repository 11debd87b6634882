/*
 * Stand-in for the ad service's ad request (Google Mobile Ads is not rebuilt here).
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
