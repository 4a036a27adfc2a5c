package app.measuring.callbacks;

import android.media.MediaPlayer;

import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;

import timber.log.Timber;

/**
 * A playback error of the audio note ends the playback; the error counts as handled.
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final PinAudioOverview activity;
    public final int kind;

    public PlaybackErrorListener(PinAudioOverview activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Timber.e("Error playing audio note: %d, %d", what, extra);
        activity.stopPlayback();
        return true;
    }
}
