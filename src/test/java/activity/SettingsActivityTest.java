/*
 * Taps the sixth colour in SettingsActivity and checks three things: the toolbar and the cell take
 * that colour, index 5 is saved, and a VideoList opened afterwards uses the colour.
 */
package activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import framographyapps.vrplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	Context context = RuntimeEnvironment.getApplication();

	static int colorOf(View view) {
		// This works only while setBackgroundColor leaves a ColorDrawable as the background.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void tappedColourRecoloursTheToolbarsAndIsStored() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.colorss);
		assertEquals(30, grid.getAdapter().getCount());
		grid.performItemClick(null, 5, 5);

		// Index 5 of SettingsActivity's colors is expected to be forest_green.
		int forestGreen = context.getResources().getColor(R.color.forest_green);
		assertEquals(forestGreen, colorOf(activity.findViewById(R.id.toolBack)));
		assertEquals(forestGreen, colorOf(grid.getAdapter().getView(5, null, grid)));
		// The stored value is the position, not the colour, under the key "color" in the
		// preferences file "COLOR".
		assertEquals(5, context.getSharedPreferences("COLOR", 0).getInt("color", 0));

		VideoList list = Robolectric.buildActivity(VideoList.class,
				new Intent(context, VideoList.class).putExtra("Folder", "Folder")).setup().get();
		assertEquals(forestGreen, colorOf(list.findViewById(R.id.toolBack)));
	}
}
