package com.calletro.squadeoplayeradapter;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.loader.json.APChannelLoader;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.drataza.LVSurfaceView;
import com.drataza.lvmediaplayer.LVMediaPlayer;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class SquadeoActivity extends APBaseActivity implements SurfaceHolder.Callback, LVMediaPlayer.OnErrorListener, LVMediaPlayer.OnPreparedListener {

    /**
     * These glyphs render only on views using iconTypeface.
     */
    public static final String PLAY_ICON = "\uE037";
    public static final String PAUSE_ICON = "\uE034";

    public static final String SIGNATURE_TOKEN = "access_token";
    public static final String SIGNATURE_CLIENT_ID = "clientId";
    public static final String SIGNATURE_CHANNEL = "alphaNetworksChannelId";
    public static final String SIGNATURE_DEVICE_ID = "deviceId";
    public static final String SIGNATURE_PATFORM = "devicePlatform";

    public static final String SIGNATURE_CLIENT_ID_VALUE = "<CLIENT_ID>";
    public static final String SIGNATURE_PATFORM_VALUE = "android";

    public static final int PERMISSION_REQUEST_PHONE_STATE = 1;

    // variables capturing passed parameters
    private Playable playable;
    private String geoblockingMessage;
    private String premiumErrorMessage;
    private String freeErrorMessage;
    private String sessionExpiredMessage;
    private String mediaId;
    private String accountId;
    private String broadcasterId;

    // media player
    LVMediaPlayer player = null;
    String videoUrl;

    // UI references
    private LVSurfaceView surfaceView;
    private Typeface iconTypeface;
    private Button closeButton;
    private Button playButton;
    private Button soundButton;
    private TextView titleView;
    private SeekBar seekBar;
    private ImageView animationView;
    private Animation rotateAnimation;
    private TextView loadingLabel;
    private TextView timerLabel;
    private FrameLayout dimmedView;
    private LinearLayout soundLayout;
    private CountDownTimer progressTimer;
    SeekBar soundBar;
    Button hqButton;
    AudioManager audioManager;

    PopupWindow qualityPopup;

    // loaders that fetch models
    APVodItemLoader vodItemLoader;
    APChannelLoader channelLoader;

    // activity house keeping flags
    private boolean surfaceDetached = false;
    private boolean tokenAppended = false;
    protected boolean playing = false;
    private boolean togglingControls = false;
    boolean isLive = false;
    private boolean controlsVisible = false;
    private boolean permissionGranted = false;
    private boolean prepared = false;
    boolean qualityPopupShown = false;

    // player customizing
    protected SquadeoPlayerSkin playerSkin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.squadeo_activity);

        // save passed parameters
        playable = (Playable) getIntent().getSerializableExtra("playable");
        geoblockingMessage = getIntent().getStringExtra("geoblocking_message");
        premiumErrorMessage = getIntent().getStringExtra("premium_error_message");
        freeErrorMessage = getIntent().getStringExtra("free_error_message");
        sessionExpiredMessage = getIntent().getStringExtra("session_expired_error");
        // Only APChannel playables count as live; everything else is handled as a VOD item,
        // including the APVodItem casts in onError and surfaceCreated.
        if (playable instanceof APChannel) {
            isLive = true;
        }

        // save id-s for later use when creating loaders
        mediaId = ((APModel) playable).getId();
        accountId = AppData.getProperty("accountId");
        broadcasterId = AppData.getProperty("broadcasterId");

        // set default skin
        playerSkin = new SquadeoPlayerSkin();

        // sets the custom colors if available
        if (StringUtil.isNotEmpty(SquadeoPlayerAdapter.getZappMainColor())
                && StringUtil.isNotEmpty(SquadeoPlayerAdapter.getZappSecondaryColor())) {

            try {
                playerSkin.setMainColor(Color.parseColor("#" + SquadeoPlayerAdapter.getZappMainColor()));
                playerSkin.setProgressBarColor(Color.parseColor("#" + SquadeoPlayerAdapter.getZappSecondaryColor()));
            } catch (IllegalArgumentException e) {
                String tag = SquadeoActivity.class.getName();
                String message = "One or more colors cannot be parsed (#"
                        + SquadeoPlayerAdapter.getZappMainColor()
                        + ", #"
                        + SquadeoPlayerAdapter.getZappSecondaryColor()
                        + ")! Please use the RRGGBB format.";
                Log.e(tag, message, e);
                // fallback to defaults
                playerSkin.setSkinType(isLive ? SquadeoPlayerSkin.SkinType.LIVE_STREAM : SquadeoPlayerSkin.SkinType.ON_DEMAND);
            }

        } else {
            // fallback to defaults
            playerSkin.setSkinType(isLive ? SquadeoPlayerSkin.SkinType.LIVE_STREAM : SquadeoPlayerSkin.SkinType.ON_DEMAND);
        }

        // loads icon font for UI elements
        iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/MaterialIcons-Regular.ttf");

        // get UI elements
        loadingLabel = (TextView) findViewById(R.id.loading_label);
        dimmedView = (FrameLayout) findViewById(R.id.dimmed_view);
        soundLayout = (LinearLayout) findViewById(R.id.sound_layout);
        audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);

        // close button: sets click listener and font
        closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setTypeface(iconTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // play button: set font and click listener
        playButton = (Button) findViewById(R.id.play_button);
        playButton.setTypeface(iconTypeface);
        playButton.setTextColor(playerSkin.getMainColor());
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayPause();
            }

        });

        // sound button: set font
        soundButton = (Button) findViewById(R.id.sound_button);
        soundButton.setTypeface(iconTypeface);

        // set title
        titleView = (TextView) findViewById(R.id.title_text_view);
        titleView.setText(playable.getPlayableName() != null ? playable.getPlayableName() : "");

        // prepare seek bar with a max of 1000 to allow finer precision
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setMax(1000);

        // alter player controls to match custom colors
        ((LayerDrawable) seekBar.getProgressDrawable())
                .getDrawable(1)
                .setColorFilter(playerSkin.getProgressBarColor(), PorterDuff.Mode.MULTIPLY);
        updateSeekThumb();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress calls from updateProgress arrive with fromUser
                // false and must not seek.
                if (fromUser && player != null) {
                    // current progress should be divided by the original precision
                    int seekPosition = (int) Math.round((double) player.getDuration() * progress / seekBar.getMax());
                    player.seekTo(seekPosition);
                    updateTimeLabel();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // change icon while dragging
                Drawable thumb = getResources().getDrawable(R.drawable.seek_bar_thumb_pressed);
                try
                {
                    thumb.setColorFilter(playerSkin.getMainColor(), PorterDuff.Mode.MULTIPLY);
                }
                catch(NullPointerException ex) { }
                seekBar.setThumb(thumb);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // restore icon
                updateSeekThumb();
                updateTimeLabel();
            }
        });

        // prepare sound bar
        soundBar = (SeekBar) findViewById(R.id.sound_bar);
        updateVolumeBar();
        soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar onto the music stream's volume steps. With a bar max of 100 and a
                // stream max of 15, progress 50 gives 7.5, rounded to 8. Flags 0 means no system
                // volume panel is shown.
                int seekPosition = (int) Math.round((double) progress / soundBar.getMax() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekPosition, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.drawable.seek_bar_thumb_pressed));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.drawable.seek_bar_thumb));
            }
        });

        // quality button: set font and click listener
        hqButton = (Button) findViewById(R.id.hq_button);
        hqButton.setTypeface(iconTypeface);
        hqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qualityPopupShown is flipped after either branch and must stay in step with the
                // popup; toggleControls also dismisses it and flips it.
                if (qualityPopupShown) {
                    qualityPopup.dismiss();
                } else {
                    int xOffset = OSUtil.convertDPToPixels(83);
                    // build the quality popup only once
                    if (qualityPopup == null) {
                        LinearLayout layout = new LinearLayout(SquadeoActivity.this);
                        View arrow = new View(SquadeoActivity.this);
                        RadioGroup buttons = (RadioGroup) getLayoutInflater().inflate(R.layout.radio_group, null);
                        buttons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (player != null && player.getAlternatesInfo().length > 0) {
                                    // The low button selects alternate index 0; any other choice
                                    // passes -1. Nothing changes when the stream reports no
                                    // alternates.
                                    int targetQuality = (checkedId == R.id.quality_button_low) ? 0 : -1;
                                    player.setAlternateByIndex(targetQuality);
                                }
                            }
                        });
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        layout.setOrientation(LinearLayout.VERTICAL);
                        arrow.setLayoutParams(new LinearLayout.LayoutParams(OSUtil.convertDPToPixels(120),
                                OSUtil.convertDPToPixels(8)));
                        buttons.setLayoutParams(new LinearLayout.LayoutParams(OSUtil.convertDPToPixels(120),
                                OSUtil.convertDPToPixels(122)));
                        layout.setBackgroundColor(Color.TRANSPARENT);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.triangle));
                        } else {
                            arrow.setBackground(getResources().getDrawable(R.drawable.triangle));
                        }
                        layout.addView(arrow);
                        layout.addView(buttons);
                        qualityPopup = new PopupWindow(layout, OSUtil.convertDPToPixels(120), OSUtil.convertDPToPixels(130));
                        qualityPopup.setAnimationStyle(R.style.PopupAnimation);
                    }
                    // Shifts the popup left by 83 dp and up by 8 dp relative to hqButton.
                    qualityPopup.showAsDropDown(hqButton, -xOffset, OSUtil.convertDPToPixels(-8));
                }
                qualityPopupShown = !qualityPopupShown;
            }
        });

        // time label
        timerLabel = (TextView) findViewById(R.id.timer_label);

        // loading animation
        animationView = (ImageView) findViewById(R.id.animation_view);
        Drawable loadingImage = getResources().getDrawable(R.drawable.loading_wheel);
        try
        {
            loadingImage.setColorFilter(playerSkin.getMainColor(), PorterDuff.Mode.MULTIPLY);
        }
        catch(NullPointerException ex) { }
        animationView.setImageDrawable(loadingImage);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotatation);
        animationView.startAnimation(rotateAnimation);

        // create surface that player will render into and attach listeners
        attachSurface();
    }

    /**
     * Converts millisecond duration to "hh:mm:ss" format
     *
     * @param time the duration
     * @return the time in hh:mm:ss format
     */
    private static String formatTime(int time) {
        boolean isNegative = time < 0;
        // Rounds to whole seconds before splitting; the sign is stripped so the parts stay
        // non-negative. Math.round rounds half up, so -90500 ms gives round(-90.5) = -90, negated
        // to 90, printed "-01:30". 3725400 ms gives 3725 s: 1 h, 2 min, 5 s, printed "01:02:05".
        int rounded = (int) Math.round(time / 1000.0);
        if (isNegative) {
            rounded = -rounded;
        }

        int hours = rounded / 3600;
        int minutes = (rounded - hours * 3600) / 60;
        int seconds = rounded - hours * 3600 - minutes * 60;

        // Only values below 10 are padded; 100 or more hours print as-is.
        String hh = hours < 10 ? "0" + hours : String.valueOf(hours);
        String mm = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String ss = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

        String isNeg = isNegative ? "-" : "";

        // if there are no hours, just print minutes and seconds
        if (hours == 0) {
            return isNeg + mm + ":" + ss;
        }
        // otherwise print all 3 values
        return isNeg + hh + ":" + mm + ":" + ss;
    }

    /**
     * Shows an error dialog with the given message and OK button.
     * When the button is tapped, the current activity is popped again
     *
     * @param message the message to display
     */
    private void showErrorDialog(String message) {
        hideLoadingView(); // just in case we are still loading
        new AlertDialog.Builder(this, R.style.KweseAlert).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        }).show();
    }

    /**
     * Start a timer that updates the time label and seek bar while playing
     */
    private void startProgressTimer() {
        // Long.MAX_VALUE makes this an open-ended 500 ms ticker that never reaches onFinish; it
        // runs until stopProgressTimer cancels it.
        stopProgressTimer();
        progressTimer = new CountDownTimer(Long.MAX_VALUE, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeLabel();
                updateProgress();
            }

            @Override
            public void onFinish() {
            }
        };
        progressTimer.start();
    }

    /**
     * Stop updating the time label
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Hides the loading view after a short delay
     */
    private void hideLoadingView() {
        // The Handler is bound to the looper of the calling thread. The 800 ms delay keeps the
        // spinner up briefly after prepare or an error.
        new android.os.Handler().postDelayed(new Runnable() {

            public void run() {
                animationView.clearAnimation();
                animationView.setVisibility(View.GONE);
                loadingLabel.setVisibility(View.GONE);
            }
        }, 800);
    }

    /**
     * Updates the time label to match player's current time
     */
    final void updateTimeLabel() {
        if (player != null) {
            if (player.getDuration() > 0) {
                timerLabel.setText(formatTime(player.getCurrentPosition()) + " / " + formatTime(player.getDuration()));
            } else {
                timerLabel.setText(formatTime(player.getDuration()));
            }
        }
    }

    /**
     * Updates the seek bar to match the player's current progress. For a live stream,
     * just keep it at 100% and disable it.
     */
    private void updateProgress() {
        if (player == null) {
            return;
        }
        if (player.getDuration() > 0) {
            // Inverse of the drag mapping: position 30000 of duration 120000 with max 1000 gives
            // progress 250.
            int progress = (int) Math.round(seekBar.getMax() * ((double) player.getCurrentPosition() / player.getDuration()));
            seekBar.setProgress(progress);
        } else {
            seekBar.setProgress(seekBar.getMax());
            seekBar.setEnabled(false);
        }
    }

    /**
     * Update the sound bar with the device's current volume setting
     */
    private void updateVolumeBar() {
        // Guards against division by zero when the stream reports a max volume of 0; the bar then
        // shows 0.
        double ratio = ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > 0) ? ((double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0);
        double volumePosition = ratio * soundBar.getMax();
        soundBar.setProgress((int) Math.round(volumePosition));
    }

    /**
     * Sets the seek bar's thumb icon
     */
    final void updateSeekThumb() {
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.seek_bar_thumb);

        try {
            thumbDrawable.setColorFilter(playerSkin.getMainColor(), PorterDuff.Mode.MULTIPLY);
        }
        catch (NullPointerException ex){
        }

        seekBar.setThumb(thumbDrawable);
    }

    /**
     * Locate surface for the player to render into and add the adapter as surface callback
     */
    private void attachSurface() {
        surfaceView = (LVSurfaceView) findViewById(R.id.video_surface);
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Trims the loaded video URL, then requests the phone state permission if it
     * is missing or opens the player right away
     */
    final void startPlayback() {
        // Assumes videoUrl was set by the caller; trimming runs before the "https" check and the
        // token append in openPlayer.
        videoUrl = videoUrl.trim();

        // check that we have a permission to access phone state
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED);

        if (hasPermission) {
            // The player is not opened here on grant. onRequestPermissionsResult only sets
            // permissionGranted, and onResume, which follows the permission dialog, calls
            // openPlayer.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_REQUEST_PHONE_STATE);
        } else {
            openPlayer();
        }
    }

    /**
     * Show an error saying the passed free VOD wasn't available for streaming
     */
    private void showFreeError() {
        String error;
        if (StringUtil.isNotEmpty(freeErrorMessage)) {
            error = freeErrorMessage;
        } else {
            error = getResources().getString(R.string.free_error_message);
        }
        showErrorDialog(error);
    }

    /**
     * Do all the stuff needed to create a player and prepare it for playback (optionally
     * appending the access token signature to live stream URLs)
     */
    private void openPlayer() {
        try {
            // create new media player
            player = new LVMediaPlayer(getApplicationContext());
            // use self as listener
            player.setOnPreparedListener(this);
            // use self as error listener
            player.setOnErrorListener(this);

        } catch (IllegalStateException e) {

            SquadeoActivity.class.getName();
            return;

        } catch (SecurityException e) {

            SquadeoActivity.class.getName();
            return;

        }
        // only attach surface if not detached
        if (surfaceView != null && !surfaceDetached) {
            // surface is not marked secure
            surfaceView.setSecure(false);
            // set connection parameters to use for all streams
            if (player != null) {

                // configure Verimatrix
                player.setVerimatrixBootAddress("vmx.streaming.example");
                player.setVerimatrixCompanyName("examplecompany");

                // typical streaming bitrate (512 kbit/s)
                player.setHttpStreamingTypicalBitrate(0x80000);

                // allow player to seek in live streams
                try {
                    player.setHttpStreamingLiveSeekingEnabled(true);
                } catch (UnsupportedOperationException e) {
                    SquadeoActivity.class.getName();
                }

                // set the source URL to use when preparing player
                try {

                    // only alter live stream URLs first time we try to play
                    if (isLive && !tokenAppended) {

                        // only modify URLs that start with "https"
                        if (StringUtil.isNotEmpty(videoUrl) && videoUrl.startsWith("https")) {

                            // fetch the token from the login plugin
                            String token = "";
                            LoginContract loginPlugin = LoginManager.getLoginPlugin();
                            if (loginPlugin != null) {
                                token = loginPlugin.getToken();
                            }

                            // check that we have a non-empty token and a valid player
                            if (StringUtil.isNotEmpty(token) && player != null) {

                                // append signature to URL
                                String signature = "&" + SIGNATURE_TOKEN + "=" + token + "&" + SIGNATURE_CLIENT_ID + "=" + SIGNATURE_CLIENT_ID_VALUE + "&" + SIGNATURE_DEVICE_ID + "=" + LVMediaPlayer.getUniqueIdentifier(this) + "&" + SIGNATURE_PATFORM + "=" + SIGNATURE_PATFORM_VALUE;
                                videoUrl += signature;
                            }
                        }

                        tokenAppended = true;

                    }

                    // setDataSource must come before prepareAsync; onPrepared fires later on
                    // success, onError on failure.
                    player.setDataSource(getApplicationContext(), Uri.parse(videoUrl));
                    player.prepareAsync();

                } catch (IOException e) {
                    SquadeoActivity.class.getName();
                    Log.e(SquadeoActivity.class.getName(), "Cannot set data source", e);
                    onBackPressed();
                }
                // attach surface to player
                player.setVideoView(surfaceView);

            } else {
                onBackPressed();
            }
        }
    }

    /**
     * When the permission is granted, remember to open the player on resume;
     * otherwise leave the activity
     *
     * @param requestCode the request code
     * @param permissions the requested permissions
     * @param grantResults the grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_PHONE_STATE:
                // An empty grantResults (request interrupted) counts as a denial and leaves the
                // activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Pause and resume player if it's playing
     */
    protected final void togglePlayPause() {
        // Requires a non-null player; playing mirrors the player state only through this method
        // and onPrepared.
        if (playing) {
            player.pause();
            stopProgressTimer();
        } else {
            player.start();
            startProgressTimer();
        }
        playing = !playing;
        playButton.setText(playing ? PAUSE_ICON : PLAY_ICON);
    }

    /**
     * Fade in or out the UI elements on screen as necessary
     */
    protected final void toggleControls() {
        // Taps during the 300 ms fade are ignored; the flag is cleared only in dimmedView's
        // onAnimationEnd.
        if (!togglingControls) {
            togglingControls = true;
            controlsVisible = !controlsVisible;

            // make UI elements visible again for animation
            if (controlsVisible) {
                dimmedView.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.VISIBLE);
                updateTimeLabel();
                updateVolumeBar();
                updateProgress();
            } else {
                // dismiss quality popup if it's visible
                if (qualityPopupShown) {
                    // Hiding the controls closes the popup; hqButton stays disabled until the fade
                    // ends, so it can't reopen mid-animation.
                    qualityPopup.dismiss();
                    qualityPopupShown = !qualityPopupShown;
                    hqButton.setEnabled(false);
                }
            }

            // animate UI elements
            dimmedView.animate().alpha(controlsVisible ? 1.0f : 0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!controlsVisible) {
                        dimmedView.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        // The progress timer runs only while controls are shown, and is started
                        // again when they reappear.
                        stopProgressTimer();
                    } else {
                        startProgressTimer();
                    }
                    togglingControls = false;
                    hqButton.setEnabled(true);
                }
            });
            seekBar.animate().alpha(controlsVisible ? 1.0f : 0.0f).setDuration(300);
            soundLayout.animate().alpha(controlsVisible ? 1.0f : 0.0f).setDuration(300);
        }
    }

    @Override
    protected void onDestroy() {

        stopProgressTimer();
        if (qualityPopup != null) {
            qualityPopup.dismiss();
            qualityPopupShown = false;
        }

        if (player != null) {
            // Releases the native player; set to null so later callbacks treat it as absent.
            player.release();
            player = null;
        }

        super.onDestroy();
    }

    /**
     * Called in case of errors during various stages of playback
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int logLevel, int errorCode) {
        // handle different type of error codes

        // check if geoblocking
        boolean geoblocked = (logLevel == 4000 && errorCode == 4002);
        if (geoblocked) {
            // Geoblocked free items show the free-content message instead of the geoblocking one.
            if (playable instanceof APVodItem && ((APVodItem) playable).isFree()) {
                showFreeError();
            } else {
                String error;
                if (StringUtil.isNotEmpty(geoblockingMessage)) {
                    error = geoblockingMessage;
                } else {
                    error = getResources().getString(R.string.geoblocking_error_message);
                }
                showErrorDialog(error);
            }
            return true;
        }

        // check if player doesn't have authorization for stream
        boolean authorizationError = (logLevel == 4000 && errorCode == 4006);
        if (authorizationError) {
            if (playable instanceof APVodItem && ((APVodItem) playable).isFree()) {
                showFreeError();
                return true;
            }

            String error;
            if (StringUtil.isNotEmpty(premiumErrorMessage)) {
                error = premiumErrorMessage;
            } else {
                error = getResources().getString(R.string.premium_error_message);
            }
            showErrorDialog(error);
            return true;
        }

        // check if the session has expired
        boolean ticketError = (logLevel == 4000 && ((errorCode == 4005) || (errorCode == 4010)));
        // Error codes 4005 and 4010 are both handled as an expired session; the dialog is shown
        // before the logout.
        if (ticketError) {
            String error;
            if (StringUtil.isNotEmpty(sessionExpiredMessage)) {
                error = sessionExpiredMessage;
            } else {
                error = getResources().getString(R.string.session_expired_error);
            }
            showErrorDialog(error);
            // also attempt a forced logout
            LoginContract loginPlugin = LoginManager.getLoginPlugin();
            if (loginPlugin != null) {
                loginPlugin.logout(this);
            }

            return true;
        }

        return false;
    }

    /**
     * Customize key events for the player. While the controls are visible,
     * volume keys control the sound level and update the sound bar.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are taken over only while the controls are visible, so the sound bar can be
        // refreshed; otherwise the system handles them.
        if (!controlsVisible) {
            return super.onKeyDown(keyCode, event);
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Without FLAG_SHOW_UI no system volume panel appears, leaving the on-screen sound
                // bar as the only feedback.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                updateVolumeBar();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                updateVolumeBar();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Pause player on pausing activity
     */
    @Override
    public void onPause() {
        // The screen may sleep again while paused; onResume restores the flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();

        if (player != null) {
            try {
                // onPause pauses the player without touching playing; onResume resets it to false
                // and toggles to restart.
                player.pause();
            } catch (NullPointerException e) {
                SquadeoActivity.class.getName();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // when finished preparing
        prepared = true;
        player.changeDisplayMode(0);
        // never loop
        player.setLooping(false);
        // autostart playback
        player.start();
        playing = true;
        // removes loading view
        hideLoadingView();

        // add tap listener to toggle player display
        final FrameLayout squadeoLayout = (FrameLayout) findViewById(R.id.squadeoContainer);
        // The tap listener is installed only after prepare, so controls can't be toggled before
        // the player exists.
        squadeoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleControls();
            }

        });
    }

    /**
     * When activity is resumed, reattach the surface and restart playback if needed
     */
    @Override
    public void onResume() {
        super.onResume();
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // recreate player's surface after coming back from background if needed
        if (player != null) {
            // surfaceDestroyed nulled surfaceView and removed this callback; attachSurface looks
            // the view up again and re-registers.
            if (surfaceDetached) {
                // recreate view first
                attachSurface();
                // surface is not marked secure
                surfaceView.setSecure(false);
                // attach the player to the recreated surface view
                player.setVideoView(surfaceView);
                // surface is attached again
                surfaceDetached = false;
            }
            // hide the controls before resuming
            if (controlsVisible) {
                // Hides the controls so their state matches the restart, which also stops the
                // progress timer at the end of the fade.
                toggleControls();
            }
            // set playing state to false...
            playing = false;
            // ...but try to restart playback
            if (prepared) {
                togglePlayPause();
            }
        }

        // Set by onRequestPermissionsResult; cleared after use so each grant opens the player
        // once.
        if (permissionGranted) {
            openPlayer();
            permissionGranted = false;
        }
    }

    /*
     * SurfaceHolder related events that control player's state
     */

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // First surface creation resolves the URL. Live items use ui_tag when present, VOD items
        // use external_link; otherwise the loader fetches the model and onTaskComplete starts
        // playback.
        if (player == null) {
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void onTaskComplete(Object o) {
                    if (isLive) {
                        if (channelLoader != null) {
                            // Loaders are kept in fields so this callback can read the loaded
                            // bean.
                            videoUrl = ((Playable) channelLoader.getBean()).getContentVideoURL();
                        }
                    } else {
                        if (vodItemLoader != null) {
                            videoUrl = ((Playable) vodItemLoader.getBean()).getContentVideoURL();
                        }
                    }
                    startPlayback();

                }

                @Override
                public void onTaskStart() {
                }

                @Override
                public void handleException(Exception exception) {
                    onBackPressed();
                }
            };
            if (isLive) {
                if (StringUtil.isNotEmpty(((APModel) playable).getUi_tag())) {
                    videoUrl = ((APModel) playable).getUi_tag();
                    startPlayback();
                } else {
                    channelLoader = new APChannelLoader(listener, mediaId, accountId, broadcasterId);
                    channelLoader.loadBean();
                }
            } else {
                if (StringUtil.isNotEmpty(((APVodItem) playable).getExternal_link())) {
                    videoUrl = ((APVodItem) playable).getExternal_link();
                    startPlayback();
                } else {
                    vodItemLoader = new APVodItemLoader(listener, mediaId, accountId, broadcasterId);
                    vodItemLoader.loadBean();
                }
            }
        } else if (!prepared) {
            player.release();
            player = null;
            openPlayer();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // From here on openPlayer skips the surface setup until onResume calls attachSurface
        // again.
        holder.removeCallback(this);
        surfaceView = null;
        surfaceDetached = true;
    }

}
