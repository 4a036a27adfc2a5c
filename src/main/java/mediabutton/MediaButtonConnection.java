/*
 * Forwards a media button key event to a media session. When the browser connects, the KeyEvent
 * extra of the received intent is sent through a controller built from the session token. Every
 * outcome (connected, failed or suspended) disconnects the browser and finishes the pending
 * broadcast result.
 */
package mediabutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;

public final class MediaButtonConnection extends MediaBrowserCompat.ConnectionCallback {
    public final Context context;
    public final Intent intent;
    /**
     * Must be set before connect is called on the browser, because every callback uses it.
     */
    public MediaBrowserCompat mediaBrowser;
    /**
     * Each callback calls finish, so the async broadcast ends whether or not the event was
     * delivered.
     */
    public final BroadcastReceiver.PendingResult pendingResult;

    public MediaButtonConnection(Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.intent = intent;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onConnected() {
        try {
            // A RemoteException is dropped. Cleanup below still runs.
            new MediaControllerCompat(context, mediaBrowser.getSessionToken()).dispatchMediaButtonEvent((KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT"));
        } catch (RemoteException unused) {
        }
        mediaBrowser.disconnect();
        pendingResult.finish();
    }

    @Override
    public final void onConnectionFailed() {
        mediaBrowser.disconnect();
        pendingResult.finish();
    }

    @Override
    public final void onConnectionSuspended() {
        mediaBrowser.disconnect();
        pendingResult.finish();
    }
}
