/*
 * insertVideo fakes one scanned video, and launch starts whatever activity the manifest marks as
 * launcher and returns its folder list. The start test and MainActivityTest both rely on these two
 * helpers.
 */
package activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import framographyapps.vrplayerhd.R;
import media.MediaStoreProvider;

/**
 * Starts the app as its host does: the videos of -Dvideos (path=length in milliseconds, comma
 * separated) go into the media store stand-in, then the manifest's launcher activity opens and the
 * folders it lists are printed. Run with: mvn -q test -Dtest=Start -Dvideos=...
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Inserts a video into the media store as the device's media scanner would. */
	static void insertVideo(ContentResolver resolver, String path, long length) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, path);
		// The name and folder come from the path: "/sdcard/Trips/b.mp4" gives "b.mp4" in folder
		// "Trips". A path with no parent directory makes getParentFile return null, and the call
		// throws.
		values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(path).getName());
		values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, new File(path).getParentFile().getName());
		values.put(MediaStore.Video.Media.DURATION, length);
		resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Opens the manifest's launcher activity and returns the folders it lists. */
	static ListView launch(Context context) throws ClassNotFoundException {
		// Reads the launcher from the manifest rather than naming MainActivity, so the test
		// follows any change of launcher. The intent is null, and the next line throws, if no
		// launcher is declared.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (ListView) Robolectric.buildActivity(launcher, intent).setup().get().findViewById(R.id.folders);
	}

	@Test
	public void start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// With no property set, the default "" splits into one empty entry, which the isEmpty
		// check skips.
		for (String video : System.getProperty("videos", "").split(",")) {
			if (!video.isEmpty()) {
				// The split uses the last '=', so a path may itself contain '=':
				// "/sdcard/a=b/x.mp4=5000" gives length 5000. An entry with no '=' throws.
				int at = video.lastIndexOf('=');
				insertVideo(context.getContentResolver(), video.substring(0, at), Long.parseLong(video.substring(at + 1)));
			}
		}
		ListView folders = launch(context);
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			System.out.println(folders.getAdapter().getItem(i));
		}
	}
}
