/*
 * AUTHORITY must equal the authority this provider is registered under and the one used to save
 * queries. DATABASE_MODE_QUERIES keeps only the query text, with no second line.
 */
package adapter;

import android.content.SearchRecentSuggestionsProvider;

/** Keeps the submitted search queries and offers them as suggestions in the search box. */
public class RecentSearchProvider extends SearchRecentSuggestionsProvider {
	public static final String AUTHORITY = "framographyapps.vrplayerhd.RecentSearchProvider";

	public RecentSearchProvider() {
		setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
	}
}
