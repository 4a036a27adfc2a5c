/*
 * A main-looper Handler tied to one tooltip fragment, so messages sent from any thread act on the
 * UI thread.
 */
package app.measure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes a tooltip: message 0 takes the tooltip's back stack entry off again.
 */
public final class TooltipHandler extends Handler {
    public final TooltipFragment fragment;

    public TooltipHandler(TooltipFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skipped when the fragment is detached or its manager has saved state, since popping then
        // would throw.
        if (msg.what == 0 && this.fragment.isAdded() && !this.fragment.getParentFragmentManager().isStateSaved()) {
            this.fragment.getParentFragmentManager().popBackStack();
        }
    }
}
