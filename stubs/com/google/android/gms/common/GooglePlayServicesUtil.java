// Stand-in for Google Play services' availability check: answers 0, services present.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Ignores the context, while the real check inspects the device's Play services.
		return 0;
	}
}
