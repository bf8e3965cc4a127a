/*
 * Robolectric tests of HomeActivity's source list and menu, and of the Up target of the three
 * screens below it. The static helpers click and assertRateShareAbout are shared, so
 * ArticalWebviewTest and WebNewsTest check their menus the same way. Started activities are never
 * launched: Robolectric records each intent, and the tests read the next one from the activity's
 * shadow.
 */
package lorlero.expert.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import expert.apps.pakistan.news.R;
import lorlero.expert.apps.activity.AboutusActivity;
import lorlero.expert.apps.activity.ArticalWebview;
import lorlero.expert.apps.activity.HomeActivity;
import lorlero.expert.apps.activity.RssReaderActivity;
import lorlero.expert.apps.activity.RssReaderActivityTest;
import lorlero.expert.apps.activity.WebNews;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The share text expected from the share menu item, and also from RssReaderActivityTest's
	 * share button, where the item's description comes before it.
	 */
	public static final String APP_LINE = "Please have a look at best 'Pakistan News' app - https://play.google.com/store/apps/details?id=expert.apps.pakistan.news";

	@Test
	public void listsSourcesInFileOrderWithBannerHidden() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		String[] names = { "Dawn", "The Express Tribune", "Geo News" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.startAppBanner).getVisibility());
	}

	@Test
	public void tappingSourceOpensItsFeed() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.list);
		// Position 2 is Geo News, so the intent carries the short source key geo together with the
		// display name.
		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(RssReaderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("geo", started.getStringExtra("source"));
		assertEquals("Geo News", started.getStringExtra("news"));
	}

	/** Runs a menu item and returns the intent it started. */
	static Intent click(Activity activity, int id) {
		ShadowActivity shadow = shadowOf(activity);
		// clickMenuItem gives false when no handler takes the item, so an unhandled entry fails
		// here; the returned intent is null if nothing was started.
		assertTrue(shadow.clickMenuItem(id));
		return shadow.getNextStartedActivity();
	}

	/** Rate, Share and About us, as HomeActivity and WebNews offer them. */
	static void assertRateShareAbout(Activity activity) {
		Intent rate = click(activity, R.id.rate_app_item);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=expert.apps.pakistan.news", rate.getDataString());
		Intent share = click(activity, R.id.share_menu_item);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(APP_LINE, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(AboutusActivity.class.getName(), click(activity, R.id.aboutus_menu_item).getComponent().getClassName());
		// With checkActivities on, startActivity throws when no installed activity resolves the
		// intent. No market app exists under Robolectric, so Rate falls into the activity's error
		// path, which shows the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, R.id.rate_app_item);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuStartsWebNewsRateShareAndAbout() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		assertEquals(WebNews.class.getName(), click(home, R.id.webNewsHome).getComponent().getClassName());
		assertRateShareAbout(home);
	}

	@Test
	public void aboutShowsNameAndText() {
		AboutusActivity about = Robolectric.setupActivity(AboutusActivity.class);
		// android.R.id.content wraps the inflated layout: its first child is the layout root, and
		// that root's first two children are the name and the text.
		ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Pakistan News", ((TextView) content.getChildAt(0)).getText().toString());
		assertTrue(((TextView) content.getChildAt(1)).getText().toString().startsWith("Pakistan News brings"));
	}

	@Test
	public void upReturnsHomeFromEachScreen() {
		// No network, so the feed screen fetches nothing.
		RssReaderActivityTest.noNetwork();
		// Every screen gets all the extras any of them reads, so one intent serves all three.
		Intent extras = new Intent().putExtra("source", "geo").putExtra("news", "Geo News")
				.putExtra("newswebsource", "http://www.geo.tv/");
		for (Class<? extends Activity> screen : new Class[] { RssReaderActivity.class, WebNews.class, ArticalWebview.class }) {
			Activity activity = Robolectric.buildActivity(screen, new Intent(extras).setClass(
					RuntimeEnvironment.getApplication(), screen)).setup().get();
			// The library hands Up to the framework's navigateUpTo, which does nothing under
			// Robolectric: Up is taken, and its target is the parent that the library reads.
			click(activity, android.R.id.home);
			// The parent the library resolves for each screen must be HomeActivity in all three
			// cases.
			Intent up = ((ActionBarActivity) activity).getSupportParentActivityIntent();
			assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
		}
	}
}
