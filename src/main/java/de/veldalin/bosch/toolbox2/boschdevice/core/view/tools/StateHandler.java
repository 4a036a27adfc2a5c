package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs view work on the main thread, but only while its screen is resumed: what is posted while
 * paused waits and runs on resume, in order.
 */
public class StateHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mQueue = new ArrayList<>();
    private boolean mResumed;

    public synchronized void onResume() {
        mResumed = true;
        List<Runnable> pending = new ArrayList<>(mQueue);
        mQueue.clear();
        for (Runnable runnable : pending) {
            post(runnable);
        }
    }

    public synchronized void onPause() {
        mResumed = false;
    }

    public synchronized void post(Runnable runnable) {
        if (mResumed) {
            mHandler.post(() -> run(runnable));
        } else {
            mQueue.add(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(() -> post(runnable), delayMillis);
    }

    /** Like postDelayed, but a repeated call replaces the one still waiting. */
    public void schedulePostDelayed(Runnable runnable, long delayMillis) {
        mHandler.removeCallbacksAndMessages(this);
        mHandler.postAtTime(() -> post(runnable), this, android.os.SystemClock.uptimeMillis() + delayMillis);
    }

    /** Runs at once when on the main thread and resumed, else as post does. */
    public void run(Runnable runnable) {
        if (mResumed && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
