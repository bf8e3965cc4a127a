/*
 * Declares a callback that receives one NewsEntry at a time.
 */
package lorlero.expert.apps.callback;

import lorlero.expert.apps.model.NewsEntry;

public final class NewsCallbacks {

	public interface OnEntryListener {
		void onEntry(NewsEntry entry);
	}

}
