/*
 * Fills MediaStoreProvider, launches the app through Start.launch, and checks the folder list and
 * the VideoList that a tapped folder opens.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import framographyapps.vrplayerhd.R;
import media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void listsEachFolderOnceAndOpensItsVideos() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ContentResolver resolver = context.getContentResolver();
		Start.insertVideo(resolver, "/sdcard/Trips/b.mp4", 2000);
		Start.insertVideo(resolver, "/sdcard/Camera/a.mp4", 1000);
		Start.insertVideo(resolver, "/sdcard/Trips/c.mp4", 3000);
		// The second insert of b.mp4 leaves MediaStoreProvider with two identical rows.
		// MainActivity's save replaces by path, so Trips still ends up with two videos.
		Start.insertVideo(resolver, "/sdcard/Trips/b.mp4", 2000);

		ListView folders = Start.launch(context);
		assertEquals(2, folders.getAdapter().getCount());
		// Camera comes first even though Trips was inserted first, because the folders come out
		// sorted.
		assertEquals("Camera", folders.getAdapter().getItem(0));
		assertEquals("Trips", folders.getAdapter().getItem(1));

		// Position 1 is Trips in that sorted list.
		folders.performItemClick(null, 1, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoList.class.getName(), started.getComponent().getClassName());
		assertEquals("Trips", started.getStringExtra("Folder"));

		VideoList list = Robolectric.buildActivity(VideoList.class, started).setup().get();
		// The count is two, not three: b.mp4 and c.mp4, with the duplicate collapsed into one row.
		assertEquals(2, ((RecyclerView) list.findViewById(R.id.videoList)).getAdapter().getItemCount());
	}
}
