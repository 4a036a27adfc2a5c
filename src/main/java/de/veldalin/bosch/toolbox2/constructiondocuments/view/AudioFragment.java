/*
 * Plays one audio file, named by the "audio" argument, with a play/stop button and an "elapsed /
 * total" time label. onResume loads the file through setAudio, and onPause cancels the progress
 * task and releases the player, so each resume builds a new player. Pressing play starts an
 * AsyncTask that starts the player on a worker thread and polls its position every 200 ms.
 * Pressing again, the stop button or hiding the fragment pauses and rewinds to zero, which ends
 * the polling loop. The audioTask field keeps a second task from starting while one is running.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;

import java.io.IOException;

public class AudioFragment extends Fragment {

    private View root;
    private TextView timeLabel;
    private MediaPlayer audioPlayer;
    private AsyncTask<MediaPlayer, String, Void> audioTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is inflated and null is returned, so root stays null.
        if (container == null) {
            return null;
        }

        root = inflater.inflate(R.layout.layout_audio_viewer, container, false);
        // The shared audio-viewer layout has a delete button; it is made invisible here but still
        // takes its space.
        root.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
        return root;
    }

    private void setAudio(String audioPath) {
        if(audioPlayer != null) {
            // Reusing the player: stop it if it is playing, reset it to idle, then load and
            // prepare the new file synchronously. If loading fails the player is released and set
            // to null, so the label is left unchanged and the next call builds a new player
            // through create.
            try {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                audioPlayer.reset();
                audioPlayer.setDataSource(audioPath);
                audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                audioPlayer.release();
                audioPlayer = null;
            }
        } else {
            // MediaPlayer.create returns an already prepared player, or null if the source can't
            // be opened; the null check below covers that case.
            audioPlayer = android.media.MediaPlayer.create(getActivity(), Uri.parse(audioPath));
        }

        if (audioPlayer != null) {
            int duration = audioPlayer.getDuration();

            timeLabel = (TextView) root.findViewById(R.id.time_label);
            timeLabel.setText(EditReport.formatDuration(duration));
            timeLabel.setText("00:00 / " + EditReport.formatDuration(audioPlayer.getDuration()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding while playing rewinds to the start; once isPlaying turns false the background
        // loop ends and onPostExecute restores the play icon.
        if(hidden && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioPlayer.seekTo(0);

            if(timeLabel != null) {
                timeLabel.setText(EditReport.formatDuration(audioPlayer.getCurrentPosition()) + " / " + EditReport.formatDuration(audioPlayer.getDuration()));
            }
        }

        super.onHiddenChanged(hidden);
    }

    public void onAudioPlayPauseClicked(View view) {
        if(audioPlayer != null) {
            // Stopping is a pause plus a rewind to 0, so the next start plays from the beginning.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.seekTo(0);
                ((ImageView) root.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
            } else {
                ((ImageView) root.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_stop_64px);

                // A new task is only made when none is running, so repeated taps can't start a
                // second polling loop.
                if (audioTask == null) {
                    audioTask = new AsyncTask<MediaPlayer, String, Void>() {

                        @Override
                        protected Void doInBackground(MediaPlayer... params) {
                            try {
                                // start() is called on the worker thread; the loop then publishes
                                // "elapsed / total" about five times a second until playback
                                // stops, and once more afterwards for the final position.
                                params[0].start();

                                while (params[0].isPlaying()) {
                                    publishProgress(EditReport.formatDuration(params[0].getCurrentPosition()) + " / " + EditReport.formatDuration(params[0].getDuration()));
                                    Thread.sleep(200);
                                }

                                publishProgress(EditReport.formatDuration(params[0].getCurrentPosition()) + " / " + EditReport.formatDuration(params[0].getDuration()));
                            } catch (InterruptedException | IllegalStateException e) {
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            // Runs on the UI thread, so the label can be set directly.
                            if(timeLabel != null) {
                                timeLabel.setText(values[0]);
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Clearing the field lets the next play tap create a new task, since
                            // an AsyncTask can be executed only once.
                            audioTask = null;

                            ((ImageView) root.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
                            timeLabel.setText("00:00 / " + EditReport.formatDuration(audioPlayer.getDuration()));
                        }
                    };

                    audioTask.execute(audioPlayer);
                }
            }
        }
    }

    public void onAudioStopClicked(View view) {
        if(audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.seekTo(0);

                if(timeLabel != null) {
                    timeLabel.setText(EditReport.formatDuration(audioPlayer.getCurrentPosition()) + " / " + EditReport.formatDuration(audioPlayer.getDuration()));
                }
            }
        }
    }

    @Override
    public void onPause() {
        // A cancelled AsyncTask does not call onPostExecute, so the field is cleared here and the
        // play icon is restored below instead.
        if (audioTask != null) {
            audioTask.cancel(true);
            audioTask = null;
        }

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
            ((ImageView) root.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Arguments are read again on every resume; because onPause set the player to null,
        // setAudio takes the create path each time.
        Bundle bundle = getArguments();

        if(bundle != null) {
            if (bundle.containsKey("audio")) {
                setAudio(bundle.getString("audio"));
            }
        }

        super.onResume();
    }

}
