/*
 * Copies every external video's path, name, folder and duration from the media store into
 * DatabaseHelper's table, then reads the distinct folder names back, in sorted order, into the
 * list shown. Tapping a folder starts VideoList with its name in the "Folder" extra. The helper is
 * opened and closed inside onCreate, so the list and its click listener use only the names held in
 * memory.
 */
package activity;

import adapter.DatabaseHelper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import framographyapps.vrplayerhd.R;

/**
 * The start: saves the device's videos from the media store, then lists their folders. A tap opens
 * VideoList on that folder.
 */
public class MainActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		DatabaseHelper helper = new DatabaseHelper(this);
		helper.open();
		Cursor media = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION},
				null, null, null);
		if (media != null) {
			while (media.moveToNext()) {
				// Columns are read by projection index 0 to 3, so the projection must stay in the
				// order path, name, folder, duration. A path that is already saved is replaced, so
				// running onCreate again adds no duplicate rows.
				helper.saveVideo(media.getString(0), media.getString(1), media.getString(2), media.getLong(3));
			}
			media.close();
		}

		final ArrayList<String> folders = new ArrayList<>();
		Cursor buckets = helper.getBuckets();
		while (buckets.moveToNext()) {
			folders.add(buckets.getString(0));
		}
		buckets.close();
		helper.close();

		ListView list = (ListView) findViewById(R.id.folders);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folders));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent(MainActivity.this, VideoList.class);
				intent.putExtra("Folder", folders.get(position));
				startActivity(intent);
			}
		});
	}
}
