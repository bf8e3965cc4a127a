// Stand-in for the StartApp search box SDK: it shows no search box.
package com.searchboxsdk.android;

import android.app.Activity;
import android.content.Context;

public class StartAppSearch {
	public static void showSearchBox(Activity activity) {
	}

	public static void init(Context context, String developerId, String appId) {
	}
}
