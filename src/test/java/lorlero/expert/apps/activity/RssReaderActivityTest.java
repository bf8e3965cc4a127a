/*
 * Robolectric tests of RssReaderActivity, which fetches a source's RSS over HTTP off the main
 * thread and lists its items. Before each test a FeedServer starts on a free port over a temporary
 * folder. The JVM's proxy properties then point the app's requests at it, so a feed written with
 * feed() under host/path answers the real URL, and a missing file answers 404. Tests open the
 * activity as HomeActivity would and call await() until the loading panel hides. They then read
 * rows built by the list adapter. The proxy properties are JVM-wide, so every test's setup sets
 * them again.
 */
package lorlero.expert.apps.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import expert.apps.pakistan.news.R;
import lorlero.expert.apps.HomeActivityTest;

/** Feeds come from the stand-in feed server, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class RssReaderActivityTest {

	@Rule
	public TemporaryFolder feeds = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void startFeedServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		server = FeedServer.start(0, feeds.getRoot());
		proxyTo(server.getAddress().getPort());
	}

	@After
	public void stopFeedServer() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	private static void proxyTo(int port) {
		// These are the JDK's standard proxy properties, read each time HttpURLConnection picks a
		// proxy, so a change made inside a test applies to the next fetch.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Writes an RSS feed at host/path with items given as title, date, description. */
	private void feed(String url, String... items) throws IOException {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>");
		for (int i = 0; i < items.length; i += 3)
			rss.append("<item><title>").append(items[i]).append("</title><link>http://news.example/").append(i / 3)
					.append("</link><pubDate>").append(items[i + 1]).append("</pubDate><description><![CDATA[")
					.append(items[i + 2]).append("]]></description></item>");
		File file = new File(feeds.getRoot(), url);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Opens a source as HomeActivity does. */
	private static ActivityController<RssReaderActivity> open(String source, String news) {
		// setup runs create through resume, which already starts the first fetch.
		return Robolectric.buildActivity(RssReaderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RssReaderActivity.class).putExtra("source", source).putExtra("news", news)).setup();
	}

	private static View loadingView(Activity activity) {
		// The progress bar's parent is the whole loading panel, and its visibility shows whether a
		// fetch is running.
		return (View) activity.findViewById(R.id.progress).getParent();
	}

	/** Waits for the running fetch and delivers its results on the main thread. */
	private static void await(Activity activity) throws InterruptedException {
		// Polls up to 400 times, 25 ms apart, which is about 10 s. Each pass gives the background
		// thread time, then runs the posted main-thread messages so the result reaches the UI. The
		// loop stops once the panel hides.
		for (int i = 0; i < 400 && loadingView(activity).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		// Fails if the fetch was still running when the wait ran out.
		assertEquals(View.GONE, loadingView(activity).getVisibility());
	}

	private static View[] rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listRssItems);
		View[] rows = new View[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = list.getAdapter().getView(i, null, list);
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static void noNetwork() {
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void singleCategoryLoadsAtOnce() throws Exception {
		feed("www.geo.tv/rss/1/1", "Floods", "Mon, 14 Dec 2026", "<p>Rain &amp; floods</p>", "Budget", "Tue, 15 Dec 2026", "Vote");
		RssReaderActivity activity = open("geo", "Geo News").get();
		await(activity);
		assertEquals("Geo News", activity.getSupportActionBar().getTitle());
		// The only category, Latest, goes into the subtitle.
		assertEquals("Latest", activity.getSupportActionBar().getSubtitle());
		View[] rows = rows(activity);
		assertEquals(2, rows.length);
		assertEquals("Floods", text(rows[0], R.id.txtTitle));
		// Dates are shown with "On " in front.
		assertEquals("On Mon, 14 Dec 2026", text(rows[0], R.id.txtDate));
		assertEquals("Rain & floods", text(rows[0], R.id.txtdesc));
		assertEquals("Budget", text(rows[1], R.id.txtTitle));
		assertEquals(View.GONE, activity.findViewById(R.id.adbar).getVisibility());
	}

	@Test
	public void pickingCategoryFetchesItsFeed() throws Exception {
		feed("www.dawn.com/feeds/home", "Home story", "d", "x");
		feed("www.dawn.com/feeds/business", "Stocks rise", "d", "x");
		RssReaderActivity activity = open("dawn", "Dawn").get();
		await(activity);
		assertEquals("Home story", text(rows(activity)[0], R.id.txtTitle));
		// Item 1 of Dawn's navigation is business, and choosing it starts a new fetch, so await
		// runs again.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		await(activity);
		// The business rows replace the home rows instead of being added to them.
		assertEquals(1, rows(activity).length);
		assertEquals("Stocks rise", text(rows(activity)[0], R.id.txtTitle));
	}

	@Test
	public void refreshReplacesRows() throws Exception {
		feed("www.geo.tv/rss/1/1", "Old", "d", "x");
		RssReaderActivity activity = open("geo", "Geo News").get();
		await(activity);
		// The file is rewritten before the refresh, so the server answers with the two new items.
		feed("www.geo.tv/rss/1/1", "New", "d", "x", "Newer", "d", "x");
		// Refresh hides its menu entry while a fetch runs and shows it again once the fetch ends.
		MenuItem refresh = activity.refreshItem;
		assertTrue(refresh.isVisible());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		assertFalse(refresh.isVisible());
		await(activity);
		assertTrue(refresh.isVisible());
		View[] rows = rows(activity);
		assertEquals(2, rows.length);
		assertEquals("New", text(rows[0], R.id.txtTitle));
	}

	@Test
	public void cancelStopsFetch() throws Exception {
		// This socket listens but never accepts. With a backlog of 1 the connect can succeed, yet
		// no reply ever comes, so the fetch stays pending until it is cancelled.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			proxyTo(silent.getLocalPort());
			RssReaderActivity activity = open("geo", "Geo News").get();
			assertEquals(View.VISIBLE, loadingView(activity).getVisibility());
			// Cancel must hide the panel and bring back refresh without waiting for the fetch; one
			// idle runs the posted UI work.
			activity.findViewById(R.id.button_cancel).performClick();
			shadowOf(getMainLooper()).idle();
			assertEquals(View.GONE, loadingView(activity).getVisibility());
			assertTrue(activity.refreshItem.isVisible());
		}
	}

	@Test
	public void noNetworkShowsMessageAndKeepsRows() throws Exception {
		feed("www.geo.tv/rss/1/1", "Kept", "d", "x");
		ActivityController<RssReaderActivity> controller = open("geo", "Geo News");
		await(controller.get());
		noNetwork();
		// Offline, the recreated activity still shows the row it had before.
		controller.recreate();
		assertEquals(1, rows(controller.get()).length);
		assertEquals("Kept", text(rows(controller.get())[0], R.id.txtTitle));
		// A new activity has no earlier rows, so offline it shows one message row and leaves
		// refresh visible.
		RssReaderActivity offline = open("geo", "Geo News").get();
		assertTrue(offline.refreshItem.isVisible());
		View[] rows = rows(offline);
		assertEquals(1, rows.length);
		assertEquals("Please check your network connection, perhaps it's not available.", text(rows[0], R.id.txtTitle));
	}

	@Test
	public void noExtrasLeavesSourceUnset() throws Exception {
		// Without source or news extras, the fetch cannot go ahead and the sorry row appears.
		RssReaderActivity activity = Robolectric.buildActivity(RssReaderActivity.class).setup().get();
		await(activity);
		assertEquals("Sorry there is some issue, Please try later", text(rows(activity)[0], R.id.txtTitle));
	}

	@Test
	public void failedFetchShowsSorryRow() throws Exception {
		// No feed file is written, so the server answers 404 and the fetch fails.
		RssReaderActivity activity = open("geo", "Geo News").get();
		await(activity);
		View[] rows = rows(activity);
		assertEquals(1, rows.length);
		assertEquals("Sorry there is some issue, Please try later", text(rows[0], R.id.txtTitle));
		assertEquals(View.GONE, rows[0].findViewById(R.id.morelink).getVisibility());
		feed("www.geo.tv/rss/1/1", "Floods", "d", "x");
		shadowOf(activity).clickMenuItem(R.id.refresh);
		await(activity);
		ListView list = (ListView) activity.findViewById(R.id.listRssItems);
		// The old sorry row is passed as convertView, which checks that reusing it shows More and
		// the date again for a real item.
		View reused = list.getAdapter().getView(0, rows[0], list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.morelink).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.txtDate).getVisibility());
	}

	/** Opens a source whose feed holds one item. */
	private RssReaderActivity openOneItem() throws Exception {
		// The description has markup, so the share text expects Rain once the tags are stripped.
		feed("www.geo.tv/rss/1/1", "Floods", "d", "<b>Rain</b>");
		RssReaderActivity activity = open("geo", "Geo News").get();
		await(activity);
		return activity;
	}

	@Test
	public void moreOpensArticle() throws Exception {
		RssReaderActivity activity = openOneItem();
		rows(activity)[0].findViewById(R.id.morelink).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticalWebview.class.getName(), started.getComponent().getClassName());
		// The item's link as feed() builds it for the first item.
		assertEquals("http://news.example/0", started.getStringExtra("newssource"));
		assertEquals("Geo News", started.getStringExtra("newsName"));
	}

	@Test
	public void shareSendsDescriptionAndAppLine() throws Exception {
		RssReaderActivity activity = openOneItem();
		rows(activity)[0].findViewById(R.id.shareNews).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, started.getAction());
		assertEquals("text/plain", started.getType());
		// The share text is the stripped description, a newline, then the app line.
		assertEquals("Rain\n" + HomeActivityTest.APP_LINE, started.getStringExtra(Intent.EXTRA_TEXT));
	}
}
