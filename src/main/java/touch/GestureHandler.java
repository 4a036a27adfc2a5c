/*
 * Holds the gesture state that MeasureImageView reads and writes while handling touches. This
 * covers the system timeouts, slop distances stored squared, fling velocity limits, the tracked
 * down and up events, and flags for taps, double taps and long presses. Timed stages are posted as
 * delayed messages to a main-looper handler; of these, only message 2 changes state, by setting
 * inLongPress. cancel() drops every pending message and resets the tracking so the next gesture
 * starts without leftover flags.
 */
package touch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.view.dispatch.DispatchHandler;

/**
 * Gesture state of MeasureImageView, which reads and updates these fields in its onTouchEvent.
 * Message 1 marks a press that stays down past the tap timeout, 2 a long press, 3 a pending tap
 * that a second down within the double-tap timeout turns into a double tap.
 */
public final class GestureHandler {
    /**
     * These are read once when the class loads. ViewConfiguration's static timeouts are the same
     * for every instance and are not scaled per display.
     */
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    public static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    public final DispatchHandler dispatcher;
    public final Handler handler;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    public VelocityTracker velocityTracker;
    public MotionEvent currentDownEvent;
    public MotionEvent previousUpEvent;
    public boolean alwaysInTapRegion;
    public boolean alwaysInBiggerTapRegion;
    public boolean inLongPress;
    public boolean isDoubleTapping;
    public boolean isLongpressEnabled = true;
    public boolean ignoreMultitouch = true;
    public float lastFocusX;
    public float lastFocusY;
    /**
     * Stored squared so that a move can be compared with dx*dx + dy*dy without a square root. For
     * example, a slop of 8 pixels is stored as 64.
     */
    public final int touchSlopSquare;
    public final int doubleTapTouchSlopSquare;
    public final int doubleTapSlopSquare;
    public final int minimumFlingVelocity;
    public final int maximumFlingVelocity;

    public GestureHandler(Context context, DispatchHandler dispatcher) {
        this.dispatcher = dispatcher;
        // Bound to the main looper, so delayed messages are handled on the UI thread whichever
        // thread builds this object.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    GestureHandler.this.inLongPress = true;
                }
            }
        };
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        this.touchSlopSquare = touchSlop * touchSlop;
        this.doubleTapTouchSlopSquare = touchSlop * touchSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        this.minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Removing messages 1 to 3 stops any delayed stage from firing after the gesture ends. The
     * velocity tracker is recycled and nulled, so a second call skips it. The stored down and up
     * events are left as they are.
     */
    public void cancel() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        this.isDoubleTapping = false;
        this.alwaysInTapRegion = false;
        this.alwaysInBiggerTapRegion = false;
        this.inLongPress = false;
    }
}
