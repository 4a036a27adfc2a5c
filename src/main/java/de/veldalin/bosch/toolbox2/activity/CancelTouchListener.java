package de.veldalin.bosch.toolbox2.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes a touch event only when it is ACTION_CANCEL and the listener was built with cancelTouch
 * true; every other event is left unhandled.
 */
public final class CancelTouchListener implements View.OnTouchListener {
    public final boolean cancelTouch;

    public CancelTouchListener(boolean cancelTouch) {
        this.cancelTouch = cancelTouch;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_CANCEL && cancelTouch;
    }
}
