/*
 * Robolectric tests of WebNews, the list of news sites that open in the in-app browser. They check
 * the site list, the intent a tap starts for ArticalWebview, and the shared Rate, Share and About
 * menu through HomeActivityTest's helper.
 */
package lorlero.expert.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import expert.apps.pakistan.news.R;
import lorlero.expert.apps.activity.ArticalWebview;
import lorlero.expert.apps.activity.WebNews;

@RunWith(RobolectricTestRunner.class)
public class WebNewsTest {

	@Test
	public void listsSitesAndOpensOne() {
		WebNews webNews = Robolectric.setupActivity(WebNews.class);
		ListView list = (ListView) webNews.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// The rows here are the adapter's strings, read with getItem rather than as views.
		assertEquals("Dawn", list.getAdapter().getItem(0));
		assertEquals("Geo News", list.getAdapter().getItem(2));
		assertEquals(View.GONE, webNews.findViewById(R.id.startAppBanner).getVisibility());
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(webNews).getNextStartedActivity();
		assertEquals(ArticalWebview.class.getName(), started.getComponent().getClassName());
		// Position 1 is The Express Tribune; the site address goes in newswebsource, so
		// ArticalWebview loads the site rather than an article.
		assertEquals("http://tribune.com.pk/", started.getStringExtra("newswebsource"));
		assertEquals("The Express Tribune", started.getStringExtra("newsName"));
	}

	@Test
	public void menuRatesSharesAndShowsAbout() {
		HomeActivityTest.assertRateShareAbout(Robolectric.setupActivity(WebNews.class));
	}
}
