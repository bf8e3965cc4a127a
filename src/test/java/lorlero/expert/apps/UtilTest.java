/*
 * Unit tests of the helpers the activities use. They cover RssFeedHandler parsing a feed into
 * NewsEntry objects, lookups in OrderedProperties and NewsHelper, BackgroundTask running only
 * once, and the chooser intent from NewsHelper.sendEmail. Only the last test needs an activity,
 * and AboutusActivity serves as the plainest one.
 */
package lorlero.expert.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import lorlero.expert.apps.activity.AboutusActivity;
import lorlero.expert.apps.model.NewsEntry;
import lorlero.expert.apps.util.BackgroundTask;
import lorlero.expert.apps.util.NewsHelper;
import lorlero.expert.apps.util.OrderedProperties;
import lorlero.expert.apps.util.RssFeedHandler;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void feedHandlerKeepsFirstTitleStripsMarkupAndDropsOtherContent() throws Exception {
		// The feed packs several edge cases: an empty title, a namespaced media:title, two later
		// titles, and a channel-level link after the item.
		String rss = "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Channel</title>"
				+ "<item><title></title><media:title>Prefixed</media:title><title>First</title><title>Second</title>"
				+ "<link>http://item</link><description><![CDATA[<b>Bold</b> text]]></description></item>"
				+ "<link>http://channel</link></channel></rss>";
		ArrayList<NewsEntry> items = new ArrayList<NewsEntry>();
		ArrayList<NewsEntry> told = new ArrayList<NewsEntry>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespaces on, media:title comes with its URI and prefix, and the handler must
		// still not take it as the item title.
		factory.setNamespaceAware(true);
		// The second argument receives each finished item; told must end equal to items, so every
		// item is reported once and in order.
		factory.newSAXParser().parse(new InputSource(new StringReader(rss)), new RssFeedHandler(items, told::add));
		assertEquals(1, items.size());
		assertEquals(items, told);
		// First is kept: the empty title, the prefixed one and the later Second all leave it in
		// place.
		assertEquals("First", items.get(0).title);
		// The channel link that follows the item does not overwrite the item's url.
		assertEquals("http://item", items.get(0).url);
		// Markup inside the CDATA is stripped, so "<b>Bold</b> text" becomes "Bold text".
		assertEquals("Bold text", items.get(0).description);
	}

	@Test
	public void helpersKeepOrderFallBackMapCodesAndRunTasksOnce() throws Exception {
		OrderedProperties prop = new OrderedProperties();
		prop.load(new StringReader("tribune.sports=s\ndawn.tech=t\ndawn.business=b\n"));
		// Keys come back in load order, unlike java.util.Properties, whose order is unspecified.
		assertEquals(Arrays.asList("tribune.sports", "dawn.tech", "dawn.business"), new ArrayList<Object>(prop.keySet()));
		assertEquals("t", prop.getProperty("dawn.tech"));
		assertEquals("dawn.tech", NewsHelper.findKeyByValue(prop, "t"));
		// A value that no key maps to gives ndtv, the helper's fallback key.
		assertEquals("ndtv", NewsHelper.findKeyByValue(prop, "nothing"));
		// Only keys under the dawn prefix count, in load order, each turned into a title: tech
		// gives Technology and business gives Business, while tribune.sports is left out.
		assertEquals(Arrays.asList("Technology", "Business"), NewsHelper.getTitlesForPrefix("dawn", prop));

		BackgroundTask<Void, Void, Void> task = new BackgroundTask<Void, Void, Void>() {
			@Override
			public Void doInBackground() {
				return null;
			}
		};
		// A second execute on the same task must throw IllegalStateException.
		task.execute();
		try {
			task.execute();
			fail("a task runs only once");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void sendEmailStartsChooser() {
		Activity activity = Robolectric.setupActivity(AboutusActivity.class);
		NewsHelper.sendEmail(activity, new String[] { "desk@news.example" }, "Send with", "Hello", "Body");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "desk@news.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
