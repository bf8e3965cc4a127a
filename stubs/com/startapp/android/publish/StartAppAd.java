// Stand-in for the StartApp SDK's ad: it serves no ad, so loadAd tells its listener that none came.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	public void showAd() {
	}

	public void loadAd(AdEventListener listener) {
		// Fails synchronously, while the real SDK loads ads asynchronously.
		listener.onFailedToReceiveAd(this);
	}

	public void onResume() {
	}
}
