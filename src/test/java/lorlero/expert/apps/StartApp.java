/*
 * Not a check: it builds HomeActivity under Robolectric and prints the action bar title and each
 * source item, giving a console view of the launcher screen.
 */
package lorlero.expert.apps;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import expert.apps.pakistan.news.R;
import lorlero.expert.apps.activity.HomeActivity;

/** The start: `mvn -q test -Dtest=StartApp` starts the launcher under Robolectric and prints it. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		System.out.println(home.getSupportActionBar().getTitle());
		ListView list = (ListView) home.findViewById(R.id.list);
		// getItem returns the adapter's objects, which are printed through their toString.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + list.getAdapter().getItem(i));
	}
}
