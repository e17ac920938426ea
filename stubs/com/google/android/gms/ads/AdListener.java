// Stand-in for the ad service's listener, which can't be had here: the member the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called when a shown ad is closed. */
	public void onAdClosed() {
	}
}
