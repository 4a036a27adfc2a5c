/*
 * Observes content changes through the given Handler, opting in to its own change notifications,
 * and ignores every change it receives.
 */
package app.concurrent;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // no-op
    }

    public ContentChangeObserver(Handler handler) {
        super(handler);
    }
}
