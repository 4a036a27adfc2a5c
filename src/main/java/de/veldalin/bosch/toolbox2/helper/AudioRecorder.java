/*
 * Records one microphone clip on a screen with a record/stop button, a cancel button and a running
 * time display. onCreate fixes the output file name from the current time and builds a count-up
 * timer. The first tap on the record button starts the timer and a MediaRecorder. The second tap
 * stops both, returns the file path as the activity result and closes the screen. onPause and
 * failures on start tear the recorder down and reset the display, and these paths share the
 * recording flag, the recorder and elapsedSeconds.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorder extends DefaultToolbarActivity implements View.OnClickListener {

    public static final String TAG = AudioRecorder.class.getSimpleName();

    public MediaRecorder recorder;

    public File outputFile;

    public CountDownTimer timer;

    public ImageButton recordButton;
    public TextView timerView;

    /**
     * Flipped on each tap of the record button and decides whether that tap starts or stops
     * recording.
     */
    public boolean recording = false;

    /**
     * Seconds shown in the display; reset to 0 on every stop, and set to -1 just before the timer
     * starts.
     */
    public int elapsedSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_recorder);
        ((ImageButton) findViewById(R.id.audio_rec_cancel)).setOnClickListener(this);
        recordButton = (ImageButton) findViewById(R.id.audio_rec_button);
        recordButton.setOnClickListener(this);
        timerView = (TextView) findViewById(R.id.audio_rec_timer);

        // The name is fixed once per screen at creation time, in year_month_day_hour_minute_second
        // order.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        System.out.println(timeStamp);
        // Recordings go into a fixed folder under external storage; mkdirs creates it, along with
        // any missing parents, when it is absent.
        File outputDir = new File(Environment.getExternalStorageDirectory() + "/Bosch Toolbox/audio/");
        outputDir.mkdirs();

        outputFile = new File(outputDir, timeStamp + "_recording.3gp");
        elapsedSeconds = 0;
        timerView.setText(formatTime(0));
        // Counts up the elapsed seconds for at most five minutes
        timer = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {

                timerView.setText(formatTime(++elapsedSeconds));


            }

            // Only the counter and the display are reset here.
            public void onFinish() {
                elapsedSeconds = 0;
                timerView.setText(formatTime(0));
            }
        };

    }

    /**
     * Splits seconds into hours, minutes and seconds, and shows hours only when they are nonzero,
     * without padding. For 125 it gives "02:05"; for 3725, h=1 with 125 left over, which gives
     * "1:02:05".
     */
    public final CharSequence formatTime(int seconds) {
        int h = seconds / 3600;
        seconds = seconds % 3600;
        int min = seconds / 60;
        int sec = seconds % 60;

        String ret;
        if (h == 0) {
            ret = String.format("%02d", min) + ":" + String.format("%02d", sec);
        } else {
            ret = h + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
        }
        return ret;
    }

    /**
     * Runs when prepare or start throws: the recorder is released without stop, and the button,
     * flag, timer and display return to the idle state.
     */
    private void abortRecording() {
        recorder.release();
        recorder = null;
        recording = false;
        timer.cancel();
        elapsedSeconds = 0;
        timerView.setText(formatTime(0));
        recordButton.setImageResource(R.drawable.action_rec_start_xml);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends an active recording; stop comes before release so the file is
        // finalized, but no result is set on this path.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            recording = false;
            recordButton.setImageResource(R.drawable.action_rec_start_xml);
        }
        timer.cancel();
        elapsedSeconds = 0;
        timerView.setText(formatTime(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_rec_cancel:
                finish();
                break;
            case R.id.audio_rec_button:
                if (recording) {
                    recordButton.setImageResource(R.drawable.action_rec_start_xml);
                    timer.cancel();
                    elapsedSeconds = 0;
                    timerView.setText(formatTime(0));

                    recording = !recording;
                    // Stop before release finalizes the file, and the path is then returned under
                    // the "filepath" extra with RESULT_OK.
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    String filePath = outputFile.getPath();
                    setResult(RESULT_OK, new Intent().putExtra("filepath", filePath));
                    finish();

                } else {
                    recordButton.setImageResource(R.drawable.action_rec_stop_xml);
                    // CountDownTimer calls onTick right away on start, so the first increment
                    // shows 00:00, and 00:01 follows a second later.
                    elapsedSeconds = -1;

                    timer.start();


                    // The flag flips before the recorder exists, so abortRecording must reset it
                    // if start fails.
                    recording = !recording;
                    recorder = new MediaRecorder();

                    // MediaRecorder needs the source, then the output format, then the encoder
                    // settings and output file before prepare; in another order it throws
                    // IllegalStateException.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    // AMR narrowband runs at 8000 Hz, and 12200 bit/s is one of its standard
                    // rates.
                    recorder.setAudioEncodingBitRate(12200);
                    recorder.setAudioSamplingRate(8000);
                    recorder.setOutputFile(outputFile.getAbsolutePath());
                    try {
                        recorder.prepare();
                        recorder.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        abortRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                        abortRecording();
                    }
                }
                break;
            default:
                // NOOP
                break;
        }
    }

}
