/*
 * Drives VideoViewActivity under Robolectric's shadows. Both VideoViews get the same path, and the
 * play button pauses and resumes both. The volume and brightness bars write the system values and
 * show them in a shared readout, the controller hides on a timer, positions survive pause and
 * resume, and playback waits until writing system settings is allowed.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

import framographyapps.vrplayerhd.R;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
	static final String PATH = "file:///sdcard/Movies/trip.mp4";
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns an unstarted controller, so each test picks its own lifecycle steps. The intent
	 * carries the path and a duration of 60000 ms.
	 */
	ActivityController<VideoViewActivity> player() {
		return Robolectric.buildActivity(VideoViewActivity.class,
				new Intent(context, VideoViewActivity.class).putExtra("path", PATH).putExtra("duration", 60000L));
	}

	/** Both views are started on the UI thread, so they play as soon as playVideo returns. */
	static void assertPlaying(Activity activity) {
		for (int id : new int[]{R.id.videoView1, R.id.videoView2}) {
			ShadowVideoView video = shadowOf((VideoView) activity.findViewById(id));
			assertEquals(PATH, video.getVideoURIString());
			assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		}
	}

	static int imageOf(Activity activity, int id) {
		// Gives the resource id that the view's drawable was created from, for comparison with
		// R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playsBothViewsAndDrivesTheControls() {
		ActivityController<VideoViewActivity> controller = player().setup();
		VideoViewActivity activity = controller.get();
		assertPlaying(activity);
		VideoView left = (VideoView) activity.findViewById(R.id.videoView1);
		VideoView right = (VideoView) activity.findViewById(R.id.videoView2);

		// One tap pauses both views and shows the play icon; a second tap resumes both and shows
		// the pause icon.
		activity.findViewById(R.id.playButton).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(left).getCurrentVideoState());
		assertEquals(ShadowVideoView.PAUSE, shadowOf(right).getCurrentVideoState());
		assertEquals(R.drawable.ic_play, imageOf(activity, R.id.playButton));
		activity.findViewById(R.id.playButton).performClick();
		assertEquals(ShadowVideoView.START, shadowOf(left).getCurrentVideoState());
		assertEquals(ShadowVideoView.START, shadowOf(right).getCurrentVideoState());
		assertEquals(R.drawable.ic_pause, imageOf(activity, R.id.playButton));

		((SeekBar) activity.findViewById(R.id.volumeBar)).setProgress(3);
		// The bar's progress goes straight to the music stream volume and is shown unchanged as
		// "3".
		assertEquals(3, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("3", textOf(activity, R.id.changeValue));
		assertEquals(R.drawable.ic_volume, imageOf(activity, R.id.changeImage));

		((SeekBar) activity.findViewById(R.id.brightnessBar)).setProgress(200);
		// The raw progress 200 is written to SCREEN_BRIGHTNESS, while the readout shows 20.
		assertEquals(200, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals("20", textOf(activity, R.id.changeValue));
		assertEquals(R.drawable.ic_brightness, imageOf(activity, R.id.changeImage));

		// The controller stays through four ticks of the update and hides on the fifth.
		View bar = activity.findViewById(R.id.controller);
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// A tap on the parent view brings the hidden controller back.
		activity.findViewById(R.id.controllerParent).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		left.seekTo(5000);
		right.seekTo(5000);
		// Both positions are set to 0 while paused, yet read 5000 after resume. So the activity
		// must save each position on pause and seek back to it on resume.
		controller.pause();
		left.seekTo(0);
		right.seekTo(0);
		controller.resume();
		assertEquals(5000, left.getCurrentPosition());
		assertEquals(5000, right.getCurrentPosition());

		// Once the player is destroyed the update stops ticking.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// controllerTimeOut is read directly, so it must stay visible within the activity package.
		assertEquals(4, activity.controllerTimeOut);
	}

	@Test
	public void playsOnceWritingSettingsIsAllowedOnTheSettingsScreen() {
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// MODE_ERRORED for WRITE_SETTINGS leaves the app unable to write system settings. The
		// activity must therefore ask for a result with ACTION_MANAGE_WRITE_SETTINGS and not set
		// any video yet.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
		VideoViewActivity activity = player().setup().get();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
		assertNull(shadowOf((VideoView) activity.findViewById(R.id.videoView1)).getVideoURIString());

		// Refused: the write-settings screen is opened again.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
		asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
		assertNull(shadowOf((VideoView) activity.findViewById(R.id.videoView1)).getVideoURIString());

		// With the op allowed, a RESULT_OK answer must start both views.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
		assertPlaying(activity);
	}
}
