// Stand-in for Google Play services' availability check (obfuscated name): answers 0, services present.
package com.google.android.gms.common;

import android.content.Context;

public class e {
	public static int a(Context context) {
		return 0;
	}
}
