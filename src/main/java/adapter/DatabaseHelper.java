/*
 * Wraps one SQLite table of videos. open must run first to set db, which saveVideo and every query
 * use, and each query returns a cursor the caller must close.
 */
package adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved videos: one row per path, with its name, its folder (bucket) and its length in
 * milliseconds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, "videos.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key on path is what lets saveVideo's CONFLICT_REPLACE overwrite a row
		// instead of adding one.
		db.execSQL("CREATE TABLE videos (path TEXT PRIMARY KEY, name TEXT, bucket TEXT, length INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	/** Saves a video; saving the same path again replaces its row. */
	public void saveVideo(String path, String name, String bucket, long length) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		values.put("name", name);
		values.put("bucket", bucket);
		values.put("length", length);
		db.insertWithOnConflict("videos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor getBucketVideo(String bucket) {
		return db.query("videos", null, "bucket = ?", new String[]{bucket}, null, null, "name");
	}

	public Cursor getSearchResult(String query) {
		// The query is wrapped in % wildcards and SQLite's LIKE ignores ASCII case, so "TRIP"
		// matches "Beach Trip.mp4" and "trip home.mp4". A % or _ in the query also acts as a
		// wildcard.
		return db.query("videos", null, "name LIKE ?", new String[]{"%" + query + "%"}, null, null, "name");
	}

	public Cursor getBuckets() {
		// Returns the distinct folder names sorted by name, one row each however many videos share
		// a folder.
		return db.query(true, "videos", new String[]{"bucket"}, null, null, null, null, "bucket", null);
	}
}
