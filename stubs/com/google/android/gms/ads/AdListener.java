// Stand-in for the Google Mobile Ads listener: a() an ad loaded, onAdFailedToLoad none came.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
