/*
 * Plays one audio file whose path comes from the "audio" argument, showing "elapsed / total" time
 * in a label and a play/stop button. onCreateView inflates the layout and hides the delete button,
 * onResume loads the path into a MediaPlayer, and the click handler starts or stops playback. The
 * player and the ProgressTimer are shared state: each path that stops playback cancels the timer
 * before pausing or stopping the player, and onDetach releases the player.
 */
package ui.viewers;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;

import app.projectui.ProgressTimer;

import java.io.IOException;

/**
 * Fragment for AudioViewer
 *
 */
public class AudioViewerFragment extends Fragment {

    public ProgressTimer progressTimer;

    public TextView timeLabel;

    public View rootView;

    public MediaPlayer mediaPlayer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a parent container nothing is inflated and rootView stays unset.
        if (container != null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.layout_audio_viewer, container, false);
            rootView.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
        } else {
            return null;
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("audio")) {
            String audioPath = arguments.getString("audio");
            // An existing player is reused: the timer is cancelled before stopping, and reset()
            // returns the player to its idle state so a new data source can be set and prepared.
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        cancelProgressTimer();
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else {
                // MediaPlayer.create returns an already prepared player, or null if it cannot be
                // created.
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioPath));
            }

            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                timeLabel = (TextView) rootView.findViewById(R.id.time_label);
                timeLabel.setText(EditReport.formatDuration(duration));
                // Before playback the label shows zero elapsed time against the total, which
                // replaces the text set on the line above.
                String txt = "00:00" + " / " + EditReport.formatDuration(mediaPlayer.getDuration());
                timeLabel.setText(txt);
            }

        }
        super.onResume();
    }

    @Override
    public final void onDetach() {
        if (mediaPlayer != null) {
            cancelProgressTimer();
            mediaPlayer.release();
        }
        super.onDetach();
    }

    /**
     * Acts as play/stop rather than play/pause: stopping also seeks to 0, so the next start plays
     * from the beginning.
     */
    public void onAudioPlayPauseClicked(View view) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                cancelProgressTimer();
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                ((ImageView) rootView.findViewById(R.id.play_pause_bt))
                        .setImageResource(R.drawable.vector_ic_play_64px);
            } else {
                int duration = mediaPlayer.getDuration();
                ((ImageView) rootView.findViewById(R.id.play_pause_bt))
                        .setImageResource(R.drawable.vector_ic_stop_64px);
                // The ProgressTimer gets this fragment, the duration twice and the value 2, and it
                // starts before the player does.
                progressTimer = new ProgressTimer(this, mediaPlayer.getDuration(), duration, 2);
                progressTimer.start();
                mediaPlayer.start();
            }
        }
    }

    /**
     * Stops the playing audio if there is one.
     * Resets the position of the playable.
     *
     * @param view the clicked view
     */
    public final void pausePlayback(View view) {
        // Only acts while playing. After seekTo(0) the current position is 0, so the label shows
        // zero elapsed time against the total.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            cancelProgressTimer();
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            if (timeLabel != null) {
                String txt = EditReport.formatDuration(mediaPlayer.getCurrentPosition())
                        + " / " + EditReport.formatDuration(mediaPlayer.getDuration());
                timeLabel.setText(txt);
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Hiding the fragment stops playback the same way pausePlayback does.
        if (hidden) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                cancelProgressTimer();
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                if (timeLabel != null) {
                    String txt = EditReport.formatDuration(mediaPlayer.getCurrentPosition())
                            + " / " + EditReport.formatDuration(mediaPlayer.getDuration());
                    timeLabel.setText(txt);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Can be called repeatedly. Setting the field to null marks that no timer is running.
     */
    public final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
