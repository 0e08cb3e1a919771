// Stand-in for the ad service's full-screen ad: the popup that SplashScreen keeps and the
// editor shows. No ad service is reached, so show() serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/**
	 * Empty here; the library shows a loaded ad.
	 */
	public void show() {
	}
}
