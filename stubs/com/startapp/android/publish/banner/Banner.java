// Stand-in for the StartApp SDK's banner view, for layouts: it shows no ad.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
