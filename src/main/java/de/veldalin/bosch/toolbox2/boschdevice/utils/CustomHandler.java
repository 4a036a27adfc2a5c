/*
 * Handler bound to the looper of its own newly started background thread, which keeps running
 * until quit is called.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Semaphore;

public class CustomHandler extends Handler {

    public CustomHandler(String name) {
        this(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    private CustomHandler(String name, int priority) {
        super(startHandlerThread(name, priority));
    }

    /**
     * Stops the looper; messages not yet delivered are discarded.
     */
    public void quit() {
        getLooper().quit();
    }

    /**
     * The semaphore blocks the caller until onLooperPrepared runs on the new thread, so the looper
     * exists before it reaches the Handler constructor. Interrupts do not cut the wait short.
     */
    private static Looper startHandlerThread(String name, int priority) {

        Semaphore semaphore = new Semaphore(0);

        Thread handlerThread = new HandlerThread(name, priority) {
            @Override
            public void onLooperPrepared() {
                semaphore.release();
            }
        };

        handlerThread.start();
        semaphore.acquireUninterruptibly();
        return ((HandlerThread) handlerThread).getLooper();
    }
}
