/*
 * Saves two videos in "Folder" and one in "Other", then opens VideoList on "Folder". It checks the
 * title, the name-sorted rows, the player intent a tap sends, the theme menu item and the banner
 * that depends on the network.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adapter.DatabaseHelper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import framographyapps.vrplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void saveVideos() {
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.open();
		// b.mp4 is saved before a.mp4, so the test shows that rows are sorted by name, not by
		// insertion order. 3725000 ms is 1 h 2 min 5 s.
		helper.saveVideo("/sdcard/Folder/b.mp4", "b.mp4", "Folder", 3725000);
		helper.saveVideo("/sdcard/Folder/a.mp4", "a.mp4", "Folder", 65000);
		helper.saveVideo("/sdcard/Other/c.mp4", "c.mp4", "Other", 1000);
		helper.close();
	}

	VideoList open() {
		VideoList activity = Robolectric.buildActivity(VideoList.class,
				new Intent(context, VideoList.class).putExtra("Folder", "Folder")).setup().get();
		// Lets the work posted to the main looper run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsTheFolderAndPlaysTheTappedVideo() {
		VideoList activity = open();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.videoList);
		assertEquals("Folder", activity.getSupportActionBar().getTitle());
		// Only the two "Folder" rows appear; c.mp4 in "Other" is left out.
		assertEquals(2, list.getAdapter().getItemCount());
		// Position 1 is b.mp4, because a.mp4 sorts first.
		View second = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("b.mp4", ((TextView) second.findViewById(R.id.name)).getText().toString());
		assertEquals("01:02:05", ((TextView) second.findViewById(R.id.length)).getText().toString());

		second.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/sdcard/Folder/b.mp4", started.getStringExtra("path"));
		// The length travels with the path as the "duration" extra and is read as a long.
		assertEquals(3725000L, started.getLongExtra("duration", 0));
	}

	@Test
	public void themeMenuItemOpensSettings() {
		VideoList activity = open();
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.theme, 0);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannerIsShownOnlyWithANetwork() {
		ViewGroup banner = (ViewGroup) open().findViewById(R.id.Banner_fb);
		// Robolectric reports an active network by default, so the banner is shown with one child.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());

		// Clearing the active network and then opening a fresh VideoList must hide the banner.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, open().findViewById(R.id.Banner_fb).getVisibility());
	}
}
