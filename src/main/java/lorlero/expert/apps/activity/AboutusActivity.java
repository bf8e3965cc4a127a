/*
 * Inflates one fixed layout and does nothing else: it reads no extras and keeps no state, so
 * recreating it just rebuilds the same view.
 */
package lorlero.expert.apps.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import expert.apps.pakistan.news.R;

/**
 * Shows the app's name and a short text about it.
 */
public class AboutusActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
	}
}
