/*
 * Hides the browser activity's video loading container once the MediaPlayer reports that its media
 * is ready to play.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.media.MediaPlayer;
import android.view.View;

public final class BrowserPreparedListener implements MediaPlayer.OnPreparedListener {
    public final BrowserActivity activity;

    public BrowserPreparedListener(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        activity.videoLoadContainer.setVisibility(View.GONE);
    }
}
