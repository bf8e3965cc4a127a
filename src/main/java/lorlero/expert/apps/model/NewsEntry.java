package lorlero.expert.apps.model;

/**
 * Mutable data holder; fields a constructor doesn't set stay null.
 */
public final class NewsEntry {

	public String name;
	public String url;
	public String title;
	public String category;

	public NewsEntry() {
	}

	public NewsEntry(String name) {
		this.name = name;
	}
			
}
