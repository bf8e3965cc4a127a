// Stand-in for the support library's ActionBarActivity, in the obfuscated build that the app calls:
// it hands on to the framework's Activity and action bar.
package android.support.v7.app;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;

public class ActionBarActivity extends Activity {

	private ActionBar actionBar;

	/** The action bar. */
	public ActionBar f() {
		if (actionBar == null)
			actionBar = new ActionBar(getActionBar());
		return actionBar;
	}

	/** Asks for the indeterminate progress feature; call before setContentView. */
	public void g() {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	}

	/** Shows or hides the indeterminate progress. */
	public void b(boolean visible) {
		setProgressBarIndeterminateVisibility(visible);
	}

	/** The object kept across a configuration change. */
	public Object b() {
		return null;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return b();
	}

	/** Up goes to the manifest's parent activity. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent parent = getParentActivityIntent();
			if (parent != null) {
				startActivity(parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
