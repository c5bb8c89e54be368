/*
 * Shows the videos that match a search query, taking the query from an ACTION_SEARCH launch intent
 * and finishing at once for any other action. search() opens a DatabaseHelper, saves the query as
 * a recent suggestion, and binds the result cursor to a list whose taps start VideoViewActivity
 * with the row's path and length. The cursor and the helper stay open while the activity lives and
 * are closed in onDestroy. The toolbar backdrop color comes from a saved index into colors, read
 * again on every resume.
 */
package activity;

import adapter.DatabaseHelper;
import adapter.RecentSearchProvider;
import adapter.VideoListAdapter;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import framographyapps.vrplayerhd.R;

public class SearchActivity extends AppCompatActivity {
	SharedPreferences sharedPreferences;
	ImageView toolBack;
	Toolbar bar;
	DatabaseHelper helper;
	Cursor videoCursor;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the layout extend under the status bar, with stable insets so that showing or
		// hiding system bars later does not shift the content.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.activity_search);

		sharedPreferences = getSharedPreferences("COLOR", MODE_PRIVATE);

		toolBack=(ImageView)findViewById(R.id.toolBack);
		// The "color" preference holds an index into colors, defaulting to 0 (royal_blue); the
		// array has 30 entries, so only 0..29 map to a color.
		toolBack.setBackgroundColor(getResources().getColor(colors[sharedPreferences.getInt("color", 0)]));

		bar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The toolbar's up arrow acts like the back key and returns to whichever screen opened
		// this one.
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		// The translucent status bar is requested only on API 19 exactly, not on later versions.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// The query string comes from the search framework's extra and goes straight to
			// search(), which runs before the ad setup below.
			search(intent.getStringExtra(SearchManager.QUERY));
		} else {
			finish();
		}

		final AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner is made visible only after an ad has actually loaded.
				mAdView.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Field initializers run at construction, before onCreate, so colors is already filled when
	 * onCreate first indexes it; the order defines what a stored index means, e.g. 3 gives
	 * R.color.blue.
	 */
	Integer[] colors = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue,
			R.color.royal_green, R.color.forest_green, R.color.light_green, R.color.green,
			R.color.lime, R.color.brown, R.color.dark_brown, R.color.indigo,R.color.purple,
			R.color.deep_purple, R.color.light_pink, R.color.pink, R.color.royal_pink,
			R.color.royal_orange, R.color.orange, R.color.red, R.color.dark_red,R.color.yellow
			,R.color.amber, R.color.white, R.color.black, R.color.gray,R.color.dark_gray,
	R.color.light_gray,R.color.dark_magenta,android.R.color.transparent
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a color chosen in SettingsActivity while this screen was
		// in the background shows on return.
		toolBack.setBackgroundColor(getResources().getColor(colors[sharedPreferences.getInt("color", 0)]));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a SEARCH launch opens the database.
		if (helper != null) {
			videoCursor.close();
			helper.close();
		}
	}

	public void search(String query) {

		// The helper is left open after search() returns because the adapter and the click handler
		// keep reading videoCursor.
		helper = new DatabaseHelper(this);
		helper.open();
		getSupportActionBar().setTitle("Search for '" + query + "'");
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
				RecentSearchProvider.AUTHORITY, RecentSearchProvider.DATABASE_MODE_QUERIES);
		// Stores the query under RecentSearchProvider's authority so it can be offered again as a
		// suggestion; the null argument is the optional second suggestion line.
		suggestions.saveRecentQuery(query, null);

		videoCursor = helper.getSearchResult(query);

		// An empty result shows the noResult text instead and leaves the list without an adapter.
		if (videoCursor.getCount() > 0) {

			RecyclerView videoList = (RecyclerView) findViewById(R.id.resultList);
			videoList.setHasFixedSize(true);
			videoList.setLayoutManager(new LinearLayoutManager(this));
			videoList.setItemAnimator(new DefaultItemAnimator());
			videoList.setAdapter(new VideoListAdapter(this, videoCursor, new VideoListAdapter.OnClick() {
				@Override
				public void onItemClick(int position) {
					// Moves the same cursor the list reads from onto the tapped row, then reads
					// its "path" and "length" columns; "length" is sent as the "duration" extra.
					videoCursor.moveToPosition(position);
					String path = videoCursor.getString(videoCursor.getColumnIndex("path"));

					final Intent intent = new Intent(SearchActivity.this, VideoViewActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("duration", videoCursor.getLong(videoCursor.getColumnIndex("length")));
					startActivity(intent);
				}
			}));
		} else {
			TextView noResult = (TextView) findViewById(R.id.noResult);
			noResult.setVisibility(View.VISIBLE);
		}
	}
}
