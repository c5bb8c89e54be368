/*
 * Lists the videos of one folder, named by the "Folder" extra of the launch intent, and opens the
 * tapped video in VideoViewActivity. onCreate opens a DatabaseHelper, queries it for that folder
 * and hands the cursor to a VideoListAdapter; onDestroy closes both. The options menu holds a
 * search box wired to the system search service and an item that opens SettingsActivity. The color
 * saved there is applied again to the toolbar backdrop on every resume. A banner ad is added only
 * when a network connection is active or being set up.
 */
package activity;

import adapter.DatabaseHelper;
import adapter.VideoListAdapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import framographyapps.vrplayerhd.R;

public class VideoList extends AppCompatActivity {
	Toolbar bar;
	SharedPreferences sharedPreferences;
	ImageView toolBack;
	DatabaseHelper helper;
	Cursor videoCursor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.activity_video_list);


		sharedPreferences = getSharedPreferences("COLOR", MODE_PRIVATE);
		toolBack=(ImageView)findViewById(R.id.toolBack);
		toolBack.setBackgroundColor(getResources().getColor(colors[sharedPreferences.getInt("color", 0)]));
		bar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// The helper and videoCursor stay open for the activity's lifetime because the adapter and
		// the click handler keep reading the cursor.
		helper = new DatabaseHelper(VideoList.this);
		helper.open();
		RecyclerView videoList = (RecyclerView) findViewById(R.id.videoList);
		// The folder name is used both as the toolbar title and as the key passed to
		// getBucketVideo.
		String bucket = getIntent().getStringExtra("Folder");
		getSupportActionBar().setTitle(bucket);
		videoCursor = helper.getBucketVideo(bucket);

		videoList.setHasFixedSize(true);
		videoList.setLayoutManager(new LinearLayoutManager(VideoList.this));
		videoList.setItemAnimator(new DefaultItemAnimator());
		videoList.setAdapter(new VideoListAdapter(VideoList.this, videoCursor, new VideoListAdapter.OnClick() {
			@Override
			public void onItemClick(int position) {
				// Moves the shared cursor onto the tapped row, then sends its "path" and its
				// "length" (as the "duration" extra) to the player.
				videoCursor.moveToPosition(position);
				String path = videoCursor.getString(videoCursor.getColumnIndex("path"));
				final Intent intent=new Intent(VideoList.this,VideoViewActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("duration",videoCursor.getLong(videoCursor.getColumnIndex("length")));
				startActivity(intent);

			}
		}));


		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.Banner_fb);
		// Without a connection the container is set to GONE, so no empty banner space is left in
		// the layout.
		if (isAvailable()) {

			adViewContainer.setVisibility(View.VISIBLE);
			// The banner is built in code with the placement id from R.string.fb_banner at 320x50,
			// and is added to the container before it starts loading.
			final AdView adView = new AdView(VideoList.this, getResources().getString(R.string.fb_banner), AdSize.BANNER_320_50);
			adViewContainer.addView(adView);
			adView.loadAd();

		} else {
			adViewContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * The same 30 entries in the same order as SettingsActivity.colors, so the saved index picks
	 * the same color here.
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
		toolBack.setBackgroundColor(getResources().getColor(colors[sharedPreferences.getInt("color", 0)]));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed without a null check because onCreate always assigns both before it returns.
		videoCursor.close();
		helper.close();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		// Attaches the searchable configuration registered for this component to the SearchView,
		// so a submitted query is sent as an ACTION_SEARCH intent, the kind SearchActivity
		// handles.
		searchView.setSearchableInfo((
				(SearchManager) getSystemService(Context.SEARCH_SERVICE))
				.getSearchableInfo(getComponentName()));
		// setElevation exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			searchView.setElevation(3.0f);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.theme:
				// Opens the color picker; the new choice shows here through onResume once the user
				// comes back.
				startActivity(new Intent(VideoList.this, SettingsActivity.class));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public boolean isAvailable() {
		ConnectivityManager cm
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// unavailable; a connection still being set up counts as available.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();

	}
}
