package app.measuring.callbacks;

import android.media.MediaPlayer;

import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.PinVideoOverview;

/**
 * End of playback of a note: kind 0 resets the audio note screen, any other kind shows the video
 * note's thumbnail again.
 */
public final class ActivityCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Object activity;
    public final int kind;

    public ActivityCompletionListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                ((PinAudioOverview) activity).stopPlayback();
                break;
            default:
                PinVideoOverview overview = (PinVideoOverview) activity;
                overview.videoSwitcher.setDisplayedChild(0);
                overview.showThumbnail();
                break;
        }
    }
}
