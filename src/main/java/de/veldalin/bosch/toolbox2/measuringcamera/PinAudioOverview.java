/*
 * Records one short audio note with MediaRecorder, plays it back with MediaPlayer and hands the
 * resulting file location back to the calling screen. onCreate reads an optional existing
 * recording from the intent, and refreshView shows either the playback or the recording controls
 * depending on whether recordingUri is set. toggleRecording is the single start/stop entry. It
 * asks for RECORD_AUDIO first, startRecording builds the output file and starts the recorder, and
 * stopping goes through releaseRecorder before the new path replaces recordingUri. countDownTimer
 * is shared by recording and playback, so each start creates a fresh one and the stop paths cancel
 * it. onBackPressed and onDeleteButtonClicked report the outcome through result extras.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.adapters.FragmentTransactions;

import rapport.ConfirmClickListener;

import app.listeners.DialogActionListener;

import app.common.CountingTimer;

import app.common.PermissionUtils;

import app.measuring.callbacks.ActivityCompletionListener;
import app.measuring.callbacks.OverviewClickListener;
import app.measuring.callbacks.PlaybackErrorListener;
import app.measuring.callbacks.AudioCountdownTimer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.TitleActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PinAudioOverview extends TitleActivity {
    /**
     * Location of the current recording. Null means nothing is recorded yet, which refreshView
     * uses to pick the controls. After a recording on this screen it holds a plain absolute file
     * path parsed as a Uri.
     */
    public Uri recordingUri;
    public ImageView actionButton;
    public Button playButton, recordButton;
    /**
     * Shared by recording and playback; whichever started last is the one the stop paths cancel.
     */
    public CountingTimer countDownTimer;
    public MediaPlayer player;
    public MediaRecorder recorder;
    public TextView infoTextView;

    /**
     * outputPath is the file the running recorder writes, and it becomes recordingUri only after a
     * successful stop. durationText caches the formatted clip length for the playback label.
     */
    public String outputPath, durationText;

    public ViewSwitcher bottomBarSwitcher;
    /**
     * True once a recording made on this screen was stopped successfully. A later recording then
     * deletes the previous file, and back press returns recordingUri instead of deferring to the
     * parent class.
     */
    public boolean recordingSaved;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Formats a duration in seconds as mm:ss.
     *
     * @param duration the duration in seconds
     * @return the formatted text
     */
    public static String formatTime(int duration) {
        // Example: 125 s gives seconds 5 and minutes 2. Minutes are not capped, so 3600 s shows 60
        // minutes. Values below 10 are padded with "0" through FragmentTransactions.padLeft.
        int seconds = duration % 60;
        int minutes = (duration - seconds) / 60;

        String result = seconds < 10 ? FragmentTransactions.padLeft(seconds, "0") : String.valueOf(seconds);

        return FloodlightUtils.joinThreeStrings(
                minutes < 10 ? FragmentTransactions.padLeft(minutes, "0") : String.valueOf(minutes), ":", result);
    }

    /**
     * Shows the playback controls if a recording exists, otherwise the recording controls.
     */
    public final void refreshView() {
        if (recordingUri != null) {
            bottomBarSwitcher.setDisplayedChild(1);
            
            // A throwaway player is created only to read the length in milliseconds and is
            // released at once. If the file cannot be opened, create returns null and the length
            // shows as 0.
            final MediaPlayer player = MediaPlayer.create(this, recordingUri);
            int duration = (player != null) ? player.getDuration() : 0;
            
            if (player != null) {
                player.release();
            }
            
            // Example: 65000 ms becomes 65 s, so the label reads "00:00 / 01:05".
            durationText = formatTime(duration / 1000);
            infoTextView.setText(formatTime(0) + " / " + durationText);
            
            actionButton.setImageResource(R.drawable.vector_ic_play_64px);
            actionButton.setOnClickListener(new OverviewClickListener(this, 0));
        } else {
            bottomBarSwitcher.setDisplayedChild(0);
            infoTextView.setText(formatTime(0));
            recordButton.setText(R.string.btn_record_start);
            
            actionButton.setImageResource(R.drawable.vector_ic_record_grey_64px);
            actionButton.setOnClickListener(new OverviewClickListener(this, 1));
        }
    }

    public final void startRecording() {
        Context context = getApplicationContext();
        // The app-specific external files folder is used when either the scoped-storage preference
        // or the migration flag is set. Otherwise a fixed folder under the public external storage
        // root is used.
        boolean isScopedStorage = PreferenceConnector.readBoolean(context, "SCOPED_STORAGE_ENABLED", false);

        /* Installations that are not migrated yet keep their recordings on the public external storage. */
        boolean isMigrated = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);


        String audioFolderPath;
        if (isScopedStorage || isMigrated) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getExternalFilesDir(null));
            String separator = File.separator;
            builder.append(separator);
            FloodlightUtils.appendResourceString(context, R.string.scoped_measurement_camera_folder, builder, separator);
            audioFolderPath = builder.append(context.getString(R.string.scoped_audio_folder)).append(separator).toString();
        } else {
            audioFolderPath = Environment.getExternalStorageDirectory() + "/Example Kit/audio/";
        }

        File dir = new File(audioFolderPath);

        // If the folder is missing and cannot be created, recording does not start and recorder
        // stays null, so the next toggle simply tries again.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        // The file name is the current time to the second in the yyyy_MM_dd_HH_mm_ss pattern,
        // followed by "_recording.3gp".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String timeString = dateFormat.format(new Date());

        File file = new File(dir, FloodlightUtils.joinStrings(timeString, "_recording.3gp"));
        // Kept so the stop branch of toggleRecording can turn it into recordingUri.
        outputPath = file.getAbsolutePath();

        // The setters follow the order MediaRecorder requires: source, then output format, then
        // encoder settings and output file, all before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioEncodingBitRate(16);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(file.getAbsolutePath());

        // recording stops after 30 seconds
        recorder.setMaxDuration(30000);
        // When the 30 s limit fires, toggleRecording finds recorder set and runs the normal stop
        // path. The mr check ignores a callback from a recorder that is no longer the current one.
        recorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recorder == mr) {
                toggleRecording();
            }
        });

        // timer that runs while recording
        countDownTimer = new AudioCountdownTimer(this, 5 * 60 * 1000, 1);

        // The buttons switch to recording state only after prepare succeeds. A failure is logged
        // and the recorder is released.
        try {
            recorder.prepare();

            actionButton.setImageResource(R.drawable.vector_ic_record_red_64px);
            recordButton.setText(R.string.btn_record_stop);

            countDownTimer.start();
            recorder.start();
        } catch (IllegalStateException | IOException e) {
            Timber.e("Error recording %s", e.getMessage());
            countDownTimer.cancel();
            // Nulling recorder makes toggleRecording treat the next click as a fresh start.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Requires a non-null player; both callers check that it is playing. It releases the player
     * and resets the label to 00:00 and the buttons to their play state.
     */
    public final void stopPlayback() {
        countDownTimer.cancel();

        player.stop();
        player.release();
        player = null;

        infoTextView.setText(formatTime(0) + " / " + durationText);
        playButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_vector_play_arrow, 0, 0);
        playButton.setText(R.string.btn_play);
        actionButton.setImageResource(R.drawable.vector_ic_play_64px);
    }

    public final void togglePlayback() {
        // A null player means idle, and a new player is built from recordingUri for every
        // playback. If a player exists but is no longer playing, this call does nothing.
        if (player == null) {
            player = MediaPlayer.create(this, recordingUri);

            // MediaPlayer.create returns null when the source cannot be opened; the controls are
            // then left unchanged.
            if (player != null) {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnCompletionListener(new ActivityCompletionListener(this, 0));

                long duration = player.getDuration();
                player.setOnErrorListener(new PlaybackErrorListener(this, 0));

                // The playback timer is given the clip length in milliseconds, whereas the
                // recording timer gets five minutes.
                countDownTimer = new AudioCountdownTimer(this, duration, 0);

                playButton.setText(R.string.btn_player_stop);
                playButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_vector_stop, 0, 0);
                actionButton.setImageResource(R.drawable.vector_ic_stop_64px);

                countDownTimer.start();
                player.start();

            }
        } else if (player.isPlaying()) {
            stopPlayback();
        }
    }

    public final void toggleRecording() {
        // A null recorder means idle. Without RECORD_AUDIO the request goes out with code 122, and
        // onRequestPermissionsResult calls startRecording once it is granted.
        if (recorder == null) {
            if (PermissionUtils.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
                startRecording();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 122);
            }
        }
        else {
            // When stop failed, the new file is not adopted: recordingUri and recordingSaved keep
            // their old values and only the view is refreshed.
            if (!releaseRecorder()) {
                refreshView();
                return;
            }

            // Only a file recorded on this screen is deleted before being replaced. A recording
            // passed in through the intent is kept, because recordingSaved starts false.
            if (recordingSaved) {
                File deletedFile = new File(recordingUri.toString());
                deletedFile.delete();
            }

            recordingUri = Uri.parse(outputPath);
            recordingSaved = true;
            refreshView();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        getResources();
        setTitle(getString(R.string.audio_note));
        setHomeAsUpEnabled(true);

        String uriString = getIntent().getStringExtra("EXTRA_RECORD_URI_STRING");
        // A missing extra leaves recordingUri null, so refreshView shows the recording controls.
        recordingUri = uriString == null ? null : Uri.parse(uriString);

        playButton = (Button) findViewById(R.id.playButton);
        recordButton = (Button) findViewById(R.id.buttonRecord);
        actionButton = (ImageView) findViewById(R.id.actionButton);
        
        infoTextView = (TextView) findViewById(R.id.infoTextView);
        bottomBarSwitcher = (ViewSwitcher) findViewById(R.id.bottomBarViewSwitcher);
        
        // This must run after all views are looked up, because refreshView uses the switcher, text
        // view and buttons.
        refreshView();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.image_details_activity_note_audio;
    }

    @Override
    public final void onBackPressed() {
        // Returns the new location only when a recording was made here; otherwise back handling is
        // left to the parent class.
        if (recordingSaved) {
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_RES_RECORD_CHANGED", recordingUri.toString()));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void onRecordButtonClicked(View view) {
        toggleRecording();
    }

    public void onPlayButtonClicked(View view) {
        togglePlayback();
    }

    public void onDeleteButtonClicked(View view) {
        // Only a file recorded on this screen is deleted. In both cases the caller receives the
        // deleted flag.
        if (recordingSaved) {
            File deletedFile = new File(recordingUri.toString());
            deletedFile.delete();
        }

        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RES_RECORD_DELETED", true));
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Playback stops when the screen leaves the foreground. A running recording is not touched
        // here; onDestroy releases it.
        if (player != null && player.isPlaying()) {
            countDownTimer.cancel();
            stopPlayback();
        }
    }

    /**
     * Stops and releases the running recorder. Returns false when stop failed, for example right
     * after the start, when no data was captured.
     */
    private boolean releaseRecorder() {
        countDownTimer.cancel();
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Timber.e("Error stopping recording %s", e.getMessage());
            stopped = false;
        }
        // The recorder is released even when stop threw, so the caller gets a free recorder slot
        // in either outcome.
        recorder.release();
        recorder = null;
        return stopped;
    }

    @Override
    public void onDestroy() {
        // A recording still running at destruction is stopped and released, but its file is not
        // adopted as recordingUri.
        if (recorder != null) {
            releaseRecorder();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 122) {
            // An empty result is an interrupted request and does not start recording.
            if (grantResults.length > 0 && Arrays.stream(grantResults).allMatch(i -> i == PackageManager.PERMISSION_GRANTED)) {
                startRecording();
            } else {
                StringBuilder types = new StringBuilder();

                // Builds one description line for each denied permission to list in the dialog
                // message.
                for (int i = DEFAULT_VALUE; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        types.append(PermissionUtils.getPermissionDescription(this, permissions[i]));
                        types.append("\n");
                    }
                }

                DialogInterface.OnClickListener buttonListener = new ConfirmClickListener(10, this);

                DialogInterface.OnClickListener cancelListener = new DialogActionListener(6);

                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.permission_manager_title))
                        .setMessage(getString(R.string.permission_manager_not_granted) +
                                "\n" + types + "\n" +
                                getString(R.string.permission_manager_settings))
                        .setPositiveButton(getString(R.string.button_ok),
                                buttonListener)
                        .setNegativeButton(getString(R.string.cancel_button),
                                cancelListener)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
