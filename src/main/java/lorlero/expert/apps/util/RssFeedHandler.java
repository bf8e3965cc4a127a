/*
 * Parses RSS with SAX into NewsEntry objects and appends them to a list supplied by the caller.
 * Each item start creates an entry, passes it to the listener and adds it to the list before any
 * of its fields are read. Its fields are filled in as the item's title, link, pubDate and
 * description elements end. startElement chooses the active field and resets the buffer,
 * characters appends text only inside an item, and endElement copies the buffer into the entry.
 */
package lorlero.expert.apps.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import lorlero.expert.apps.callback.NewsCallbacks;
import lorlero.expert.apps.model.NewsEntry;

public final class RssFeedHandler extends DefaultHandler {
	/**
	 * currentTag indexes this array, and endElement relies on that order: 0 title, 1 link (kept as
	 * url), 2 pubDate and 3 description.
	 */
	private static final String[] tagNames = new String[] { "title", "link",
			"pubDate", "description" };
	private NewsEntry currentItem = null;
	private ArrayList<NewsEntry> items = null;
	/**
	 * Index into tagNames for the element being read, or -1 when it is none of them.
	 */
	private int currentTag = -1;
	private boolean inItem = false;
	/**
	 * Null while inside an untracked element, which characters checks for before appending.
	 */
	private StringBuilder text = new StringBuilder();
	private NewsCallbacks.OnEntryListener listener;

	public RssFeedHandler(ArrayList<NewsEntry> items,
			NewsCallbacks.OnEntryListener listener) {
		this.listener = listener;
		this.items = items;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (inItem && -1 != currentTag && null != text) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equalsIgnoreCase("item")) {
			inItem = false;
		} else if (-1 != currentTag && inItem) {
			// Only unprefixed elements fill fields. A "media:title" element has localName "title"
			// but a different qName, so it is skipped.
			if (qName.equalsIgnoreCase(localName)) {
				switch (currentTag) {
				case 0:
					// The first non-empty title in an item wins, and later title elements in the
					// same item are ignored.
					if (null == currentItem.title
							|| 0 == currentItem.title.length()) {
						currentItem.title = text.toString().trim();
					}
					break;
				case 1:
					currentItem.url = text.toString();
					break;
				case 2:
					currentItem.pubDate = text.toString();
					break;
				case 3:
					// Removes everything from each < to the next >, so "<p>Hi</p>" becomes "Hi".
					// The title is trimmed, but url, pubDate and description are not.
					currentItem.description = text.toString().replaceAll(
							"\\<[^>]*>", "");
					break;
				}
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("item")) {
			currentItem = new NewsEntry();
			currentTag = -1;
			inItem = true;
			listener.onEntry(currentItem);
			items.add(currentItem);
		} else {
			currentTag = -1;
			for (int i = 0; i < RssFeedHandler.tagNames.length; i++) {
				if (localName.equalsIgnoreCase(RssFeedHandler.tagNames[i])) {
					currentTag = i;
					break;
				}
			}
			// Untracked elements, such as channel or guid, leave text null, so their characters
			// are dropped.
			text = null;
			if (-1 != currentTag)
				text = new StringBuilder();
		}
	}
}
