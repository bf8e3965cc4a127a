// Stand-in for the Google Mobile Ads banner view: it serves no ad, so loadAd tells its listener
// that none came (error 3, no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fails at once, synchronously, while the real AdView loads over the network asynchronously.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(3);
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
