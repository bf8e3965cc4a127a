/*
 * Robolectric tests of ArticalWebview, the in-app browser. Each test builds the activity from an
 * intent with the extras the app passes. It then inspects the WebView through Robolectric's
 * ShadowWebView, which records loaded URLs, back calls and the installed clients without using the
 * network. The tests check which URL loads first, the title and progress subtitle, that links open
 * in the same view, that back steps through history before closing, and the menu entry for
 * WebNews.
 */
package lorlero.expert.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import expert.apps.pakistan.news.R;
import lorlero.expert.apps.activity.ArticalWebview;
import lorlero.expert.apps.activity.WebNews;

@RunWith(RobolectricTestRunner.class)
public class ArticalWebviewTest {

	/**
	 * Runs create through resume with the three extras the activity reads; newsName is always
	 * Dawn, and the title assertion relies on that.
	 */
	private static ArticalWebview open(String newssource, String newswebsource) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticalWebview.class)
				.putExtra("newssource", newssource).putExtra("newswebsource", newswebsource).putExtra("newsName", "Dawn");
		return Robolectric.buildActivity(ArticalWebview.class, intent).setup().get();
	}

	private static ShadowWebView web(ArticalWebview activity) {
		return shadowOf((WebView) activity.findViewById(R.id.articalwebview));
	}

	@Test
	public void loadsArticleOrSiteAndFollowsLinksInPlace() {
		// When newssource is a single space, the site address in newswebsource is loaded instead
		// of an article.
		assertEquals("http://news.example/site", web(open(" ", "http://news.example/site")).getLastLoadedUrl());
		ArticalWebview activity = open("http://news.example/article", "http://news.example/site");
		ShadowWebView web = web(activity);
		assertEquals("http://news.example/article", web.getLastLoadedUrl());
		assertEquals("Dawn", activity.getSupportActionBar().getTitle());
		assertEquals(View.GONE, activity.findViewById(R.id.adbar1).getVisibility());
		WebView view = (WebView) activity.findViewById(R.id.articalwebview);
		// Robolectric's WebView loads nothing, so the chrome client's progress callback is called
		// by hand: 50 shows "Loading ...50%" and 100 clears the subtitle.
		web.getWebChromeClient().onProgressChanged(view, 50);
		assertEquals("Loading ...50%", activity.getSupportActionBar().getSubtitle());
		web.getWebChromeClient().onProgressChanged(view, 100);
		assertNull(activity.getSupportActionBar().getSubtitle());
		// A true result means the client handled the link itself by loading it into the same view,
		// as the next line confirms.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://news.example/next"));
		assertEquals("http://news.example/next", web.getLastLoadedUrl());
	}

	/**
	 * Sends a full press, down then up, so the back key reaches handlers on either event.
	 */
	private static void pressBack(ArticalWebview activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backStepsThroughHistoryThenFinishBlanksPage() {
		ArticalWebview activity = open("http://news.example/article", null);
		ShadowWebView web = web(activity);
		// With canGoBack true, back must go back in the page history and leave the activity open.
		web.setCanGoBack(true);
		pressBack(activity);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		pressBack(activity);
		assertTrue(activity.isFinishing());
		// Calling finish directly leaves about:blank as the last loaded URL, so finishing blanks
		// the page.
		activity.finish();
		assertEquals("about:blank", web.getLastLoadedUrl());
	}

	@Test
	public void menuStartsWebNews() {
		// click fails unless the menu item is handled.
		Intent started = HomeActivityTest.click(open("http://news.example/article", null), R.id.webNewsHome);
		assertEquals(WebNews.class.getName(), started.getComponent().getClassName());
	}
}
