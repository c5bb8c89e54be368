/*
 * Plays one video URI from the launching intent in two VideoViews at once and overlays seek,
 * play/pause, volume and screen-brightness controls. onCreate starts playback only once the system
 * write-settings permission is held, since the brightness control writes the system brightness
 * setting; otherwise the permission screen is opened and its result is routed back into the same
 * check. playVideo binds the views through initializeView, wires every listener and starts a
 * one-second update loop that refreshes the time labels and counts down per-overlay timeouts that
 * the listeners reset. Playback position is kept in a static field across pause/resume and cleared
 * on back or destroy; pressing back also loads an interstitial ad when a network is available.
 */
package activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import framographyapps.vrplayerhd.R;

public class VideoViewActivity extends AppCompatActivity {
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Shared by every instance: onPause stores the current millisecond position here and onResume
     * seeks to it.
     */
    static int position;
    /**
     * True only once playVideo has run, so the lifecycle methods never touch the video views while
     * they are still unbound.
     */
    static boolean granted;
    AudioManager audioManager;
    SeekBar bar;
    SeekBar brightBar;
    TextView complete;
    TextView left;
    RelativeLayout controller;
    /**
     * Float so vertical swipes can add fractional steps; only the integer part reaches the volume
     * bar.
     */
    float currentVolume;
    LinearLayout detail;
    ImageView detailImage;
    TextView detailText;
    long duration;
    Handler handler;
    ImageView playButton;
    VideoView videoView1;
    VideoView videoView2;
    SeekBar volumeBar;
    float maximumVolume;
    /**
     * Finger Y positions from touch events: pvy/nvy for the volume area and pby/nby for the
     * brightness area, each taken at touch-down and on every move.
     */
    float pvy, nvy, nby, pby;
    /**
     * Both touch listeners share ndiff and pdiff; each only assigns pdiff the value 0, so the
     * swipe direction test in each listener reduces to ndiff > 0.
     */
    float ndiff = 0;
    float pdiff = 0;
    /**
     * The timeouts count update ticks (about one second each) during which an overlay stays
     * visible; listeners reset them to keep an overlay showing.
     */
    int volumeTimeOut = 1;
    int controllerTimeOut = 4;
    int detailTimeOut = 1;
    int brightTimeOut = 1;
    int currentBrightness = 0;
    int maximumBrightness = 255;
    private InterstitialAd interstitial;
    private final Runnable hideMain = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
        }
    };
    private final Handler mHideHandler = new Handler();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    RelativeLayout mainContent;

    /**
     * Reposts itself every 1000 ms, so it runs until onDestroy removes it.
     */
    Runnable update = new Runnable() {
        @Override
        public void run() {
            // Duration is not positive until the player is prepared, so the labels and seek bar
            // are left alone before then.
            if (videoView1.getDuration() > 0) {
                bar.setProgress(videoView1.getCurrentPosition());
                complete.setText((duration(videoView1.getCurrentPosition())));
                left.setText("-" + (duration(videoView1.getDuration() - videoView1.getCurrentPosition())));
            }
            // With the reset value of 4 the controller stays visible for four more ticks and is
            // hidden on the fifth.
            if (controllerTimeOut > 0) {
                controllerTimeOut--;
            } else
                controller.setVisibility(View.INVISIBLE);
            // A timeout of 1 shows the bar on the next tick, drops to 0, and hides it on the tick
            // after.
            if (brightTimeOut > 0) {
                brightTimeOut--;
                brightBar.setVisibility(View.VISIBLE);
            } else
                brightBar.setVisibility(View.INVISIBLE);

            if (volumeTimeOut > 0) {
                volumeTimeOut--;
                volumeBar.setVisibility(View.VISIBLE);
            } else
                volumeBar.setVisibility(View.INVISIBLE);

            if (detailTimeOut > 0) {
                detailTimeOut--;
                detail.setVisibility(View.VISIBLE);
            } else
                detail.setVisibility(View.INVISIBLE);

            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        // Below API 23 the write-settings permission is not checked at runtime, so playback starts
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            playVideo();
            granted = true;
        } else if (!Settings.System.canWrite(this)) {

            // Playback waits; playVideo is called from the permission result path instead.
            requestPermission();
            granted = false;
        } else {
            playVideo();
            granted = true;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide(100);
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        // Removing first ensures at most one pending hide, so repeated calls push the hide further
        // out rather than stacking.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    private void hide() {
        // Hide UI first
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Schedule hideMain after a delay
        mHideHandler.postDelayed(hideMain, UI_ANIMATION_DELAY);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Opens the system screen where the user can allow this package to modify system settings;
        // request code 0 is the code the result handler switches on.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + this.getPackageName()));
        startActivityForResult(intent, 0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Re-checks the real permission state rather than reading grantResults, since the
                // write-settings screen grants nothing through those arrays.
                if (Settings.System.canWrite(this)) {
                    playVideo();
                    granted = true;
                } else {
                    Toast.makeText(this, "Allow permissions to continue",
                            Toast.LENGTH_SHORT).show();
                    // Denial reopens the settings screen, so the user is asked again until the
                    // permission is given.
                    requestPermission();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The write-settings screen opened by requestPermission answers here, not in
        // onRequestPermissionsResult, so its result goes through the same check.
        onRequestPermissionsResult(requestCode, new String[0], new int[0]);
    }

    private void playVideo() {
        // Must run first: every view field used below is assigned there, and touching them earlier
        // would throw NullPointerException.
        initializeView();
        detail = (LinearLayout) findViewById(R.id.changeDetail);
        detailImage = (ImageView) findViewById(R.id.changeImage);
        detailText = (TextView) findViewById(R.id.changeValue);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar maps one-to-one onto stream volume steps, e.g. a stream maximum of 15
        // gives a bar range of 0 to 15.
        maximumVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax((int) maximumVolume);
        volumeBar.setProgress((int) currentVolume);
        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        try {
            // If the setting is absent the exception is logged and currentBrightness keeps its
            // initial 0.
            currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // 255 is the top of the system brightness scale, so bar progress is written straight into
        // the setting.
        brightBar.setMax(maximumBrightness);
        brightBar.setProgress(currentBrightness);
        handler = new Handler();
        Intent i = getIntent();
        // The intent must carry a "path" extra; it is parsed as the URI that both video views
        // play.
        String path = i.getStringExtra("path");
        duration = i.getLongExtra("duration", 0);
        final Uri uri = Uri.parse(path);
        Runnable view1 = new Runnable() {
            @Override
            public void run() {
                videoView1.setVideoURI(uri);
                videoView1.start();
            }
        };
        Runnable view2 = new Runnable() {
            @Override
            public void run() {
                videoView2.setVideoURI(uri);
                videoView2.start();
            }
        };
        // Both views get the same URI and are started together so the two pictures play in step.
        runOnUiThread(view1);
        runOnUiThread(view2);

        handler.postDelayed(update, 1000);
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only videoView1's player is muted; it has no other prepared listener, so sound
                // comes from videoView2.
                mp.setVolume(0, 0);
                // The seek bar range is the video length in milliseconds, so its progress can be
                // passed straight to seekTo.
                bar.setMax(videoView1.getDuration());
            }
        });

        videoView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The end of the first view ends the activity.
                finish();
            }
        });
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the update loop's own setProgress calls arrive with
                // fromUser false and are ignored here.
                if (fromUser) {
                    videoView1.seekTo(progress);
                    videoView2.seekTo(progress);
                    complete.setText((duration(videoView1.getCurrentPosition())));
                    left.setText("-" + (duration(videoView1.getDuration() - videoView1.getCurrentPosition())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress alike, so volume swipes on
                // the touch area also change the stream volume through this listener.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volumeBar.setVisibility(View.VISIBLE);
                detail.setVisibility(View.VISIBLE);
                volumeTimeOut = 1;
                detailTimeOut = 1;
                detailImage.setImageResource(R.drawable.ic_volume);
                detailText.setText(progress + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the system brightness setting, which needs the permission checked in
                // onCreate.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                brightBar.setVisibility(View.VISIBLE);
                detail.setVisibility(View.VISIBLE);
                brightTimeOut = 1;
                detailTimeOut = 1;
                detailImage.setImageResource(R.drawable.ic_brightness);
                // Shown on a 0 to 25 scale: progress 255 displays as 25 by integer division.
                detailText.setText(progress / 10 + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoView1's state decides the toggle, and both views are paused or started
                // together.
                if (videoView1.isPlaying()) {
                    videoView1.pause();
                    videoView2.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    videoView1.start();
                    videoView2.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        });
        findViewById(R.id.controllerParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setVisibility(View.VISIBLE);
                // Tapping anywhere on the parent shows the controls again and restarts their
                // four-tick countdown.
                controllerTimeOut = 4;
            }
        });
        findViewById(R.id.volume).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pvy = motionEvent.getY();
                        detailImage.setImageResource(R.drawable.ic_volume);
                        detailText.setText(volumeBar.getProgress() + "");
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        volumeTimeOut = 1;
                        detailTimeOut = 1;
                        nvy = motionEvent.getY();
                        // Positive when the finger is above its touch-down point, since screen Y
                        // grows downward.
                        ndiff = (pvy - nvy);
                        if (pdiff < ndiff) {
                            if (!(currentVolume >= maximumVolume)) {
                                // Each move event changes volume by 0.15 of a step; from 7 with a
                                // maximum of 15, seven upward moves give about 8.05, so the bar
                                // shows 8.
                                currentVolume += 0.15;
                                volumeBar.setProgress((int) currentVolume);
                            }
                        } else {
                            // Checked before subtracting, so the bottom is guarded by the value
                            // before the step.
                            if (!(currentVolume <= 0)) {
                                currentVolume -= 0.15;
                                volumeBar.setProgress((int) currentVolume);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        ndiff = 0;
                        pdiff = 0;
                        return true;
                }
                return false;
            }
        });
        findViewById(R.id.brightness).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pby = motionEvent.getY();
                        detailImage.setImageResource(R.drawable.ic_brightness);
                        detailText.setText((brightBar.getProgress() / 10) + "");
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        brightTimeOut = 1;
                        detailTimeOut = 1;
                        nby = motionEvent.getY();
                        ndiff = (pby - nby);
                        if (pdiff < ndiff) {
                            if (currentBrightness < (maximumBrightness)) {
                                // Each move adds 1% of 255, i.e. 2.55, and the int cast truncates:
                                // 100 becomes 102 going up, and 100 - 2.55 = 97.45 becomes 97
                                // going down.
                                currentBrightness = (int) (currentBrightness + (maximumBrightness * 0.01));
                                brightBar.setProgress(currentBrightness);
                            }
                        } else {
                            if (currentBrightness > 0) {
                                currentBrightness = (int) (currentBrightness - (maximumBrightness * 0.01));
                                brightBar.setProgress(currentBrightness);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        ndiff = 0;
                        pdiff = 0;
                        return true;


                }
                return false;
            }
        });


    }

    /**
     * Formats milliseconds as HH:MM:SS: 3725000 gives 3725 s, so 01:02:05; hours are taken modulo
     * 24, so 25 hours would show as 01.
     */
    public static String duration(long t) {
        long v = t / 1000;
        int seconds = (int) (v % 60);
        int minutes = (int) ((v / 60) % 60);
        int hours = (int) ((v / 3600) % 24);

        return (String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":"
                + String.format("%02d", seconds));

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (granted) {
            // position is static, so it survives this instance and is used by onResume to
            // seek both views back to it.
            position = videoView1.getCurrentPosition();
            // Both views are paused, so onResume seeks each of them back to the saved position.
            videoView1.pause();
            videoView2.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (granted) {
            // Seeking without starting: playback resumes through the play button or the views' own
            // state.
            videoView1.seekTo(position);
            videoView2.seekTo(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Called first, so the activity is already finishing when the ad is requested.
        super.onBackPressed();
        if (isAvailable()) {

            // The ad unit id comes from a string resource; the ad is shown only from onAdLoaded,
            // once loading completes.
            interstitial = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial));
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad myadunit) {
                }

                @Override
                public void onInterstitialDismissed(Ad myadunit) {
                }

                @Override
                public void onError(Ad myadunit, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad myadunit) {
                    if (interstitial != null && interstitial.isAdLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClicked(Ad myadunit) {

                }
            });
            interstitial.loadAd();
        }
        // Clearing the static position makes the next launch start from the beginning rather than
        // where this one left off.
        position = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is only set once playVideo has run.
        if (handler != null) {
            handler.removeCallbacks(update);
        }
        position = 0;
    }

    public boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // treats as unavailable.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void initializeView() {
        AdSettings.addTestDevice("TEST_DEVICE_ID");
        // Looks up every view that playVideo and the update loop use; each call needs
        // setContentView to have run with the layout that holds these ids.
        videoView1 = (VideoView) findViewById(R.id.videoView1);
        videoView2 = (VideoView) findViewById(R.id.videoView2);
        bar = (SeekBar) findViewById(R.id.seekBar);
        volumeBar = (SeekBar) findViewById(R.id.volumeBar);
        brightBar = (SeekBar) findViewById(R.id.brightnessBar);
        complete = (TextView) findViewById(R.id.complete);
        left = (TextView) findViewById(R.id.left);
        playButton = (ImageView) findViewById(R.id.playButton);
        controller = (RelativeLayout) findViewById(R.id.controller);
    }

}
