package app.measuring.callbacks;

import android.view.View;

import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;

/**
 * The big button of the audio note: kind 0 plays or stops the note, any other kind starts or
 * stops a recording.
 */
public final class OverviewClickListener implements View.OnClickListener {
    public final PinAudioOverview activity;
    public final int kind;

    public OverviewClickListener(PinAudioOverview activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.togglePlayback();
        } else {
            activity.toggleRecording();
        }
    }
}
