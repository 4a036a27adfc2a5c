package app.measuring.callbacks;

import app.common.CountingTimer;

import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;

/**
 * Shows the time of the audio note each second: kind 0 while playing, as "elapsed / total", any
 * other kind while recording, where the end of the time also ends the recording.
 */
public final class AudioCountdownTimer extends CountingTimer {
    public final PinAudioOverview activity;
    public final int kind;

    public AudioCountdownTimer(PinAudioOverview activity, long millis, int kind) {
        super(millis);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTickCount(int seconds) {
        if (kind == 0) {
            activity.infoTextView.setText(PinAudioOverview.formatTime(seconds) + " / " + activity.durationText);
        } else {
            activity.infoTextView.setText(PinAudioOverview.formatTime(seconds));
        }
    }

    @Override
    public void onFinish() {
        if (kind != 0 && activity.recorder != null) {
            activity.toggleRecording();
        }
    }
}
