/*
 * Mutable holder for one news item's title, url, publication date and description.
 */
package lorlero.expert.apps.model;

public final class NewsEntry {

	public String title;
	public String url;
	public String pubDate;
	public String description;

	public NewsEntry() {
	}

	public NewsEntry(String title) {
		this.title = title;
	}
			
}
