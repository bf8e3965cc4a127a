// Stand-in for the Google Mobile Ads listener: onAdLoaded an ad loaded, onAdFailedToLoad none came.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
