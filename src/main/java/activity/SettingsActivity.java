/*
 * Lets the user pick the toolbar color from a grid and stores the choice in the "COLOR"
 * preferences as an index into colors. A tap tints the header at once. The other activities pick
 * up the saved index on their next resume, because they index their own copies of the same list.
 */
package activity;

import adapter.ColorAdapter;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import framographyapps.vrplayerhd.R;

public class SettingsActivity extends AppCompatActivity {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ImageView toolBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.activity_settings);

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		sharedPreferences = getSharedPreferences("COLOR", MODE_PRIVATE);
		// One editor is kept for the activity's lifetime and reused by every grid tap.
		editor = sharedPreferences.edit();

		toolBack = (ImageView) findViewById(R.id.toolBack);
		toolBack.setBackgroundColor(getResources().getColor(colors[sharedPreferences.getInt("color", 0)]));

		GridView gridView = (GridView) findViewById(R.id.colorss);
		gridView.setAdapter(new ColorAdapter(this));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The grid position is used directly as the color index: tapping position 4 tints
				// with royal_green and stores 4.
				toolBack.setBackgroundColor(getResources().getColor(colors[position]));
				editor.putInt("color", position);
				// commit writes synchronously, so the value is saved before another activity
				// resumes and reads it.
				editor.commit();
			}
		});

		Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
	/**
	 * Public, and listed in the same order as the copies in SearchActivity and VideoList; a stored
	 * index means the same color in all three only while their orders agree.
	 */
	public Integer[] colors = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue,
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
}
