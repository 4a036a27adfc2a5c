/*
 * Plays the audio note of a PinAudio and counts elapsed seconds in a text view, with close and
 * delete buttons that pop the fragment. setPin has to happen before onActivityCreated, because
 * initPlayer reads the pin's URI there; if no player can be created, the fragment pops itself. The
 * audio button toggles playback. Starting runs a CountDownTimer that counts seconds up, while
 * stopping cancels it, releases the player and builds a new one through initPlayer. onPause resets
 * in the same way, and onDestroy releases the player. Completion and errors reach onCompletion,
 * which stops and re-prepares the player.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinAudio;

public class NoteAudioFragment extends SherlockFragment implements MediaPlayer.OnCompletionListener, OnErrorListener,
        OnPreparedListener {

    private static final String LOG_TAG = NoteAudioFragment.class.getSimpleName();

    private PinAudio pin;

    private NoteListener listener;

    private ImageButton closeButton;

    private ImageButton deleteButton;

    private ImageButton audioButton;

    /**
     * Elapsed seconds shown in the counter, raised by one on each timer tick.
     */
    private int seconds;

    private TextView counter;

    /**
     * Created only in onActivityCreated, and only when a player exists.
     */
    private CountDownTimer timer;

    private MediaPlayer mediaPlayer;

    public void setPin(PinAudio pin) {

        this.pin = pin;
    }

    public void setListener(NoteListener listener) {

        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.image_details_note_audio, container, false);

        // The empty listener makes the root view clickable, so touches on it do not fall through
        // to views behind the fragment.
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        this.closeButton = (ImageButton) v.findViewById(R.id.image_details_note_audio_close);
        this.closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closing pops the fragment without notifying the listener.
                getFragmentManager().popBackStack();
            }
        });
        this.deleteButton = (ImageButton) v.findViewById(R.id.image_details_note_audio_delete);
        this.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener, if set, gets the pin before the fragment pops.
                if (listener != null) {
                    listener.onNoteDelete(pin);
                }
                getFragmentManager().popBackStack();
            }
        });
        this.audioButton = (ImageButton) v.findViewById(R.id.image_details_note_audio);
        this.audioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        audioButton.setImageResource(R.drawable.ic_action_play);
                        timer.cancel();
                        seconds = 0;
                        counter.setText(getTimeString(seconds));
                        mediaPlayer.stop();
                        // A released player cannot be started again, so initPlayer creates a fresh
                        // one from the pin's URI.
                        mediaPlayer.release();
                        initPlayer();
                    }
                    else {
                        audioButton.setImageResource(R.drawable.ic_action_stop);
                        // CountDownTimer delivers its first tick right after start, so starting
                        // from -1 makes the first shown value 00:00.
                        seconds = -1;
                        timer.start();

                        try {
                            mediaPlayer.start();
                        }
                        catch (IllegalStateException e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        this.counter = (TextView) v.findViewById(R.id.image_details_note_audio_counter);
        return v;
    }

    @Override
    public void onPause() {

        super.onPause();
        // timer is still null when onActivityCreated found no player.
        if (timer != null) {
            timer.cancel();
        }
        seconds = 0;
        counter.setText(getTimeString(seconds));
        // Only a playing player is stopped, released and rebuilt; an idle one is kept.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            audioButton.setImageResource(R.drawable.ic_action_play);
            initPlayer();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Formats seconds as mm:ss, or h:mm:ss from one hour on. For example, 125 gives "02:05" and
     * 3725 gives "1:02:05".
     */
    private CharSequence getTimeString(int secs) {

        int hours = secs / 3600;
        secs = secs % 3600;
        int minutes = secs / 60;
        secs = secs % 60;
        if (hours == 0) {
            return String.format("%02d", minutes) + ":" + String.format("%02d", secs);
        }
        else {
            return hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", secs);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initPlayer();
        if (this.mediaPlayer == null) {
            getFragmentManager().popBackStack();
        }
        else {

            // getDuration is in milliseconds and is -1 when the length is not available.
            long duration = this.mediaPlayer.getDuration();

            // duration unavailable: fall back to five minutes
            if (duration == -1) {
                duration = 5 * 60 * 1000;
            }
            this.seconds = 0;
            this.counter.setText(getTimeString(this.seconds));
            // The timer lasts the clip length and ticks every second, so the counter stops rising
            // at about the clip length.
            this.timer = new CountDownTimer(duration, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    seconds++;
                    counter.setText(getTimeString(seconds));
                    Log.v(LOG_TAG, "tick");
                }

                @Override
                public void onFinish() {

                    // When the timer runs out, the counter goes back to 00:00.
                    seconds = 0;
                    counter.setText(getTimeString(seconds));
                    cancel();
                }
            };
        }
    }

    private void initPlayer() {

        // If the Uri is not empty
        if (!TextUtils.isEmpty(this.pin.getUri())) {
            Uri myUri = Uri.parse(this.pin.getUri());
            // MediaPlayer.create returns an already prepared player, or null when the URI cannot
            // be opened.
            this.mediaPlayer = MediaPlayer.create(getActivity(), myUri);
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Listeners are attached to each new player, so rebuilt players also report back
                // to this fragment.
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.setOnPreparedListener(this);
            }

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        try {
            // A stopped player must be prepared again before it can start, so stop is followed by
            // prepare; any exception here is swallowed.
            mp.stop();
            // on these Samsung devices the timer has to be reset by hand
            if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.MODEL.contains("GT-I9100")
                    || Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.MODEL.contains("I9000")) {
                this.timer.cancel();
                this.seconds = 0;
                this.counter.setText(getTimeString(this.seconds));
            }

            mp.prepare();
        }
        catch (Exception ex) {

        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning false makes MediaPlayer call onCompletion after the error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Puts the play icon back once the player reports it is prepared.
        this.audioButton.setImageResource(R.drawable.ic_action_play);
    }
}
