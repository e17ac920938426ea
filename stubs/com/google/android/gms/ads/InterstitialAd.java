// Stand-in for the ad service's full-screen ad, which can't be had here: a request loads it at
// once, and showing it logs under the tag "Ads", unloads it and closes it straight away.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial requested");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("Ads", "interstitial shown");
		loaded = false;
		listener.onAdClosed();
	}
}
