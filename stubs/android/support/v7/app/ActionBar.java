// Stand-in for the support library's ActionBar, in the obfuscated build that the app calls:
// it hands on to the framework's android.app.ActionBar.
package android.support.v7.app;

import android.widget.SpinnerAdapter;

public class ActionBar {

	/** Told the position picked in the list navigation. */
	public interface b {
		boolean a(int position);
	}

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** Shows the Up button. */
	public void a(boolean homeAsUp) {
		bar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	public void a(int navigationMode) {
		bar.setNavigationMode(navigationMode);
	}

	public void a(SpinnerAdapter adapter, final b listener) {
		bar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int position, long id) {
				return listener.a(position);
			}
		});
	}

	/** Shows the title. */
	public void b(boolean showTitle) {
		bar.setDisplayShowTitleEnabled(showTitle);
	}

	public void b(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}
}
