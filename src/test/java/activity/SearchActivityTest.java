/*
 * Saves three videos and starts SearchActivity with an ACTION_SEARCH intent. It then checks the
 * title, the result list and the empty-state view, the player a tap starts, the recent-suggestion
 * store, and that the activity finishes when started any other way.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.DatabaseHelper;
import adapter.RecentSearchProvider;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import framographyapps.vrplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void saveVideos() {
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.open();
		helper.saveVideo("/sdcard/A/beach.mp4", "Beach Trip.mp4", "A", 1000);
		helper.saveVideo("/sdcard/B/trip.mp4", "trip home.mp4", "B", 2000);
		helper.saveVideo("/sdcard/B/cat.mp4", "cat.mp4", "B", 3000);
		helper.close();
	}

	SearchActivity search(String query) {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).setup().get();
		// Runs the work posted to the main looper during setup before the views are inspected.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsMatchesPlaysTheTappedOneAndRemembersTheQuery() throws InterruptedException {
		// Matching ignores ASCII case, so "TRIP" finds "Beach Trip.mp4" and "trip home.mp4" but
		// not "cat.mp4".
		SearchActivity activity = search("TRIP");
		assertEquals("Search for 'TRIP'", activity.getSupportActionBar().getTitle());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.resultList);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(View.GONE, activity.findViewById(R.id.noResult).getVisibility());

		// In name order, "Beach Trip.mp4" sorts before "trip home.mp4" because 'B' precedes 't'.
		// Position 1 is therefore the video at /sdcard/B/trip.mp4.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/B/trip.mp4", started.getStringExtra("path"));

		// SearchRecentSuggestions saves on a thread of its own.
		Uri suggestions = Uri.parse("content://" + RecentSearchProvider.AUTHORITY + "/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY);
		// Polls up to 100 times, 50 ms apart, which allows about five seconds in all.
		for (int i = 0; i < 100; i++) {
			// The suggestions provider filters on the first selection argument, and "TR" is part
			// of the saved "TRIP".
			Cursor offered = context.getContentResolver().query(suggestions, null, " ?", new String[]{"TR"}, null);
			if (offered.moveToFirst()) {
				assertEquals("TRIP", offered.getString(offered.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the query was not offered as a suggestion");
	}

	@Test
	public void showsNoResultWhenNothingMatches() {
		// No saved name contains "dog", so the empty-state view must be shown.
		assertEquals(View.VISIBLE, search("dog").findViewById(R.id.noResult).getVisibility());
	}

	@Test
	public void finishesWhenNotLaunchedBySearch() {
		// A plain intent, with no search action or query, must make the activity finish.
		assertTrue(Robolectric.buildActivity(SearchActivity.class).setup().get().isFinishing());
	}
}
